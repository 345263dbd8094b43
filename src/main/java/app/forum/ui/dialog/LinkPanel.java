package app.forum.ui.dialog;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;

import app.download.file.UpdateHelper;

/**
 * The banner at the top of the window. Once shown it loads the page at requestUrl on its own
 * thread; with no requestUrl, or when the page does not answer, it stays blank. Links on the page
 * open in the browser.
 */
public class LinkPanel extends JPanel {
	public String requestUrl;
	String loadedUrl;
	JEditorPane pagePane=new JEditorPane();

	public LinkPanel(){
		this.setLayout(new BorderLayout());
		pagePane.setEditable(false);
		pagePane.addHyperlinkListener(new HyperlinkListener(){
			public void hyperlinkUpdate(HyperlinkEvent e){
				// Only a click opens the browser; hovering does nothing, and links without a valid
				// URL are ignored.
				if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED&&e.getURL()!=null){
					UpdateHelper.openInBrowser(e.getURL().toString());
				}
			}
		});
		this.add(pagePane,BorderLayout.CENTER);
	}

	@Override
	public void addNotify(){
		super.addNotify();
		// addNotify runs each time the panel is added to a shown container; an address is loaded
		// only once, so a re-add does not reload the same page.
		if(requestUrl==null||requestUrl.equals("")||requestUrl.equals(loadedUrl))return;
		loadedUrl=requestUrl;
		new Thread(){
			public void run(){
				try{
					// Any failure to load leaves the pane as it was.
					pagePane.setPage(loadedUrl);
				}catch(Exception e){
				}
			}
		}.start();
	}

	/**
	 * The text of the loaded page, "" while none is shown.
	 */
	public String getEncodedKey(){
		try{
			// The whole document text, from offset 0 to its length.
			return pagePane.getDocument().getText(0,pagePane.getDocument().getLength());
		}catch(BadLocationException e){
			return "";
		}
	}
}
