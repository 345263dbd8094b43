/*
 * Modal, fixed 400x300 dialog centered on the frame, with two tabs. One tab is named by title and
 * shows the release date, content and link; the other lists the posts. Both panels receive the
 * dialog so their close buttons can dispose it.
 */
package app.forum.ui.dialog;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class AboutDialog extends JDialog{
	

	public AboutDialog(String title, String date, String url, String content,
			ArrayList posts,JFrame frame){
		super(frame,"软件版本信息",true);
		this.setResizable(false);
		this.setSize(400,300);
		this.setLocationRelativeTo(frame);
		
		JTabbedPane tabbedPane=new JTabbedPane();
		tabbedPane.add(title,new ReleaseInfoPanel(date,content,url,this));
		tabbedPane.add("其他软件版本",new PostListPanel(posts,this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabbedPane,BorderLayout.CENTER);
	}
	


	public static void main(String[] args) {
		
	}

}
