/*
 * Lays out a CenterPanel above a centered row of OK and Cancel buttons, and closes the given
 * dialog from either button. Cancel always disposes it. OK disposes it only when
 * centerPanel.check() returns 0, so any other result keeps the dialog open.
 */
package app.download.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OkCancelPanel extends JPanel {
	JButton okButton=new JButton("确定");
	JButton cancelButton=new JButton("取消");
	CenterPanel centerPanel=new CenterPanel();
	
	public OkCancelPanel(final JDialog dialog){
		this.setLayout(new BorderLayout());
		// The center panel is initialised before it is added to the layout.
		centerPanel.init();
		this.add(centerPanel,BorderLayout.CENTER);

		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		panel.add(okButton);panel.add(cancelButton);
		this.add(panel,BorderLayout.SOUTH);
		bindListeners(dialog);
	}
	private void bindListeners(final JDialog dialog){
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(centerPanel.check()==0)dialog.dispose();}});
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dialog.dispose();}
		});
	}
	
	
	public static void main(String[] args) {
		
	}

}
