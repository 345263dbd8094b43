/*
 * Builds the release-notes tab: the release date in a label on top, the content rendered as HTML
 * in a read-only editor in the middle, and two buttons at the bottom. The detail button is bound
 * through UpdateHelper.bindOpenLink to open url. The close button disposes the given dialog.
 */
package app.forum.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.download.file.UpdateHelper;

public class ReleaseInfoPanel extends JPanel {
	JEditorPane detailEditor=new JEditorPane("text/html","");
	JButton viewDetailButton=new JButton("查看详细信息");
	JButton closeButton=new JButton("关闭窗口");

	public ReleaseInfoPanel(String date, String content, String url, final JDialog dialog){
		this.setLayout(new BorderLayout());
		this.add(new JLabel("发布日期："+date),BorderLayout.NORTH);
		detailEditor.setEditable(false);
		detailEditor.setEditable(false);
		// Makes the HTML text use the component's own font and foreground colour where the content
		// sets none.
		detailEditor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);

		detailEditor.setText(content);

		JScrollPane spane = new JScrollPane(detailEditor,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.add(spane,BorderLayout.CENTER);
		// Moving the caret back to 0 after setText keeps the scroll pane showing the start of the
		// notes rather than wherever the caret was left.
		detailEditor.setCaretPosition(0);
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		panel.add(viewDetailButton);panel.add(closeButton);
		this.add(panel,BorderLayout.SOUTH);
		UpdateHelper.bindOpenLink(viewDetailButton,url);
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dialog.dispose();
			}
		});
	}

}
