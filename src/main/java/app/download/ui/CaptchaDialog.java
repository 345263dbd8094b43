/*
 * Modal dialog that shows a verification image with a text field and an OK button, and hands the
 * typed code to a CaptchaCallback. Pressing Enter in the field clicks OK. When requiredLength is
 * positive, OK compares the trimmed text's length with it, shows an error and stays open on a
 * mismatch. Otherwise it passes the untrimmed text to onCodeEntered and disposes the dialog.
 */
package app.download.ui;

import app.ui.layout.TableLayout;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CaptchaDialog extends JDialog {
	
	JTextField codeField = new JTextField(5);
	
	JButton okButton = new JButton("确定");
	/**
	 * Zero, the default, turns off the length check.
	 */
	private int requiredLength;
	CaptchaCallback owner;
	
	public CaptchaDialog(Image image, CaptchaCallback owner) {
		// Being modal, showing the dialog blocks the caller until it is disposed.
		super(owner.getWindow(), "请输入验证码", true);
		setLocationRelativeTo(owner.getWindow());
		setAlwaysOnTop(true);
		setResizable(false);
		this.owner = owner;
		TableLayout layout = new TableLayout(2, 2, 5, 5);
		JLabel label = new JLabel(new ImageIcon(image));
		getContentPane().setLayout(layout);
		getContentPane().add(label);
		getContentPane().add(this.codeField);
		getContentPane().add(this.okButton);
		layout.mergeCells(0, 0, 1, 0);
		layout.cell(0, 0).setAlign(2);
		layout.cell(0, 1).setAlign(2);
		layout.cell(1, 1).setAlign(2);
		layout.cell(0, 0).setFill(2);
		layout.cell(0, 1).setFill(2);
		layout.cell(0, 1).setPadding(2);
		layout.cell(1, 1).setFill(2);
		bindListeners(this);
	}
	
	private void bindListeners(final JDialog dialog) {
		this.codeField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			
			public void keyPressed(KeyEvent e) {
				// Enter acts as a click on OK.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					CaptchaDialog.this.okButton.doClick();
				}
			}
			
			public void keyReleased(KeyEvent e) {
			}
		});
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ((CaptchaDialog.this.requiredLength > 0) &&
						(CaptchaDialog.this.codeField.getText().trim().length() != CaptchaDialog.this.requiredLength)) {
					JOptionPane.showMessageDialog(dialog, "验证码必须是" + CaptchaDialog.this.requiredLength + "位", "提示", JOptionPane.ERROR_MESSAGE);
					return;
				}
				CaptchaDialog.this.owner.onCodeEntered(CaptchaDialog.this.codeField.getText());
				CaptchaDialog.this.dispose();
			}
		});
	}
	
	/**
	 * Takes effect on the next OK click; zero or a negative value disables the check.
	 */
	public void setRequiredLength(int requiredLength) {
		this.requiredLength = requiredLength;
	}
}
