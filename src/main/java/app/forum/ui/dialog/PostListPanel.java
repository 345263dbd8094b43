/*
 * Shows the posts in a PostTable inside a pane that scrolls only vertically, above "view post" and
 * "close" buttons. The view button delegates to PostTable.openPost, which acts on the selected
 * row, and the close button disposes the given dialog.
 */
package app.forum.ui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PostListPanel extends JPanel {
	PostTable postTable=new PostTable();
	JButton closeButton=new JButton("关闭窗口");
	JButton viewPostButton=new JButton("查看原帖");
	
	public PostListPanel(ArrayList posts,final JDialog dialog){
		postTable.setData(posts);
		// PostTable turns auto-resize off and sets widths totalling 315 (35+180+100). With no
		// horizontal scrollbar, anything wider than the viewport is cut off rather than scrolled.
		JScrollPane spane=new JScrollPane(postTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	     		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.setLayout(new BorderLayout());
		this.add(spane,BorderLayout.CENTER);
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		panel.add(viewPostButton);panel.add(closeButton);
		this.add(panel,BorderLayout.SOUTH);
		viewPostButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				postTable.openPost();
			}
		});
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dialog.dispose();
			}
		});
	}

}
