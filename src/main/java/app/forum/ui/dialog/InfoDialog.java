/*
 * Modal, always-on-top, fixed 400x300 dialog whose title is read from UpdateHelper.taskState. It
 * hosts an InfoPanel that is given this dialog, the owner window and the content text.
 */
package app.forum.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import app.download.file.UpdateHelper;

public class InfoDialog extends JDialog {
	public InfoDialog(JFrame frame,Window owner, String content){
		super(frame,UpdateHelper.taskState.getTitle(),true);
		this.setTitle(UpdateHelper.taskState.getTitle());
		this.setResizable(false);
		this.setSize(400,300);
		this.setLocationRelativeTo(frame);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new InfoPanel(this,owner,content),BorderLayout.CENTER);
		setAlwaysOnTop(true);
	}
	public static void main(String[] args) {
		
	}
}
