/*
 * Small dialog showing an animated image above a message, with an optional custom panel below,
 * that hides itself a set time after each time it is shown. The shorter constructors chain to the
 * one that lays out the content. setVisible(true) starts a timer that calls setVisible(false)
 * after delay milliseconds.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

import app.dialog.BaseDialog;

public class ProgressDialog extends BaseDialog {
	Timer timer;
	JLabel messageLabel = new JLabel();
	/**
	 * Milliseconds before the automatic hide; it is read when the dialog is shown, so a change
	 * made before setVisible(true) still applies.
	 */
	int delay = 3 * 60 * 1000;

	public ProgressDialog(Window parent, Component locationRelativeTo,
			String text) {
		// 3 * 60 * 1000 = 180000 ms, so by default it hides after three minutes. modal is passed
		// as true, which only centres it on parent; BaseDialog never blocks the thread showing it.
		this(parent, locationRelativeTo, text, 3 * 60 * 1000);
	}

	public ProgressDialog(Window parent, Component locationRelativeTo,
			String text, int delay) {

		this(parent, locationRelativeTo, true, text);
		// Only this constructor sets delay. The constructors that take modal keep the default of
		// three minutes.
		this.delay = delay;

	}

	public ProgressDialog(Window parent, Component locationRelativeTo,
			boolean modal, String text,JPanel customPanel) {
		super(parent, locationRelativeTo);

		getContentPane().setLayout(new BorderLayout());

		JLabel imageLabel = new JLabel(new ImageIcon(
				ProgressDialog.class.getResource("/images/download.gif")),
				JLabel.CENTER);
		messageLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

		messageLabel.setHorizontalAlignment(JLabel.CENTER);


		messageLabel.setText(text);

		getContentPane().add(messageLabel, BorderLayout.CENTER);
		getContentPane().add(imageLabel, BorderLayout.NORTH);
		// customPanel may be null, in which case the south region stays empty.
		if(customPanel!=null){
			getContentPane().add(customPanel, BorderLayout.SOUTH);
		}

		setBackground(UIManager.getColor("ToolTip.backgroundInactive"));

		this.setSize(200, 50);

		if (modal) {
			this.setLocationRelativeTo(parent);
		} else {
			this.setDefaultLocation();
		}
	}

	public ProgressDialog(Window parent, Component locationRelativeTo,
			boolean modal, String text) {
		this(parent, locationRelativeTo, modal, text,null);
	}
	
	public void setVisible(boolean show) {

		// The dialog is shown first, so the countdown starts only once it is visible.
		super.setVisible(show);
		if (show) {
			// A new timer is created for each show; Swing timers repeat, so the listener stops it
			// after the first hide.
			timer = new Timer(delay, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					setVisible(false);
					timer.stop();
				}
			});

			timer.start();
		}

	}

	/**
	 * Can change the text while the dialog is showing.
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}

}
