/*
 * Modal, fixed-size dialog that hosts a RegisterPanel; its title suffix shows the cookieStore
 * registration state at the time it opens.
 */
package app.license.ui;

import app.download.file.UpdateHelper;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

public class RegisterDialog extends JDialog {
  /**
   * VerifyTask reads this to retitle the owner frame.
   */
  Frame owner;
  public RegisterDialog(Frame frame) {
    super(frame, "软件注册信息" + (UpdateHelper.cookieStore.isUnregistered() ? "(未注册)" : "(已注册)"), true);
    this.owner = frame;
    setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new RegisterPanel(this));
    this.setSize(280, 200);
    this.setLocationRelativeTo(frame);
  }

}
