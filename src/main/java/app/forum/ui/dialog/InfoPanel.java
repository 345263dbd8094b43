/*
 * Fills a panel with read-only HTML in a scroll pane, with a single close button below. The dialog
 * and owner window are passed in by the caller, and the button acts on them.
 */
package app.forum.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows content as HTML. Closing disposes the dialog and brings owner back to the front.
 */
public class InfoPanel extends JPanel {
	JEditorPane infoEditor=new JEditorPane("text/html","");
	JButton closeButton=new JButton("关闭窗口");

	public InfoPanel(final JDialog dialog, final Window owner, String content){
		this.setLayout(new BorderLayout());
		infoEditor.setEditable(false);
		// Makes the HTML use the component's own font and colours instead of the HTML defaults.
		infoEditor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		infoEditor.setText(content);
		// Moves the caret back to the start after setText, so the view opens at the top of the
		// content.
		infoEditor.setCaretPosition(0);
		this.add(new JScrollPane(infoEditor),BorderLayout.CENTER);
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		panel.add(closeButton);
		this.add(panel,BorderLayout.SOUTH);
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dialog.dispose();
				// A null owner is allowed, and then only the dialog is disposed.
				if(owner!=null)owner.toFront();
			}
		});
	}

}
