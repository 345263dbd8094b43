/*
 * Checks the typed register code through UpdateHelper while a progress dialog tied to the Verify
 * button is shown, then refreshes the registration display.
 */
package app.license.ui;

import app.download.file.UpdateHelper;
import app.ui.BackgroundTask;
import app.ui.ProgressDialog;

import java.awt.Color;

import javax.swing.JOptionPane;

/**
 * compute performs the check. onFinished hides the progress dialog and refreshes the panel labels
 * and both window titles.
 */
class VerifyTask extends BackgroundTask {
  boolean verified = false;
  ProgressDialog progressDialog;
  final VerifyListener listener;

  VerifyTask(VerifyListener listener) {
    this.listener = listener;
    progressDialog = new ProgressDialog(listener.dialog, listener.panel.verifyButton, "正在验证注册码，请稍候......");

  }

  @Override
  public Object compute() {
    progressDialog.setVisible(true);
    // An empty code in taskState clears the settings license code and skips the check entirely, so
    // verified stays false and no warning appears.
    if (UpdateHelper.taskState.getRegisterCode().equals("")) {
      UpdateHelper.settings.setLicenseCode("");
      return null;
    }
    else {
      // The trimmed field text is saved to cookieStore before verifySession runs, so the code that
      // is checked and the code that is stored are the same.
      UpdateHelper.cookieStore.setRegisterCode(listener.panel.registerCodeField.getText().trim());
      if (UpdateHelper.verifySession(UpdateHelper.cookieStore.getRegisterCode())) {
        verified = true;
        return null;
      }

    }
    // Reached only when verifySession returns false.
    JOptionPane.showMessageDialog(listener.dialog, "注册码不存在或已过期！", "提示", JOptionPane.WARNING_MESSAGE);
    return null;
  }

  @Override
  public void onFinished() {
    progressDialog.setVisible(false);
    listener.panel.purchaseDateLabel.setText(UpdateHelper.cookieStore.getPurchaseDate());
    listener.panel.expiryLabel.setText(UpdateHelper.cookieStore.getExpiryDate());
    if (UpdateHelper.cookieStore.isUnregistered()) {
      listener.panel.expiryLabel.setForeground(Color.red);
      listener.panel.purchaseDateLabel.setText("");
      listener.panel.expiryLabel.setText("");
    }
    else {
      listener.panel.expiryLabel.setForeground(Color.black);
    }
    // Both titles must contain '('. The text before the first '(' is kept and the suffix is
    // rebuilt, so "Title(未注册)" becomes "Title(已注册)" once registered; a title with no '(' makes
    // substring throw.
    listener.dialog.owner.setTitle(listener.dialog.owner.getTitle().substring(0, listener.dialog.owner.getTitle().indexOf("(")) + (UpdateHelper.cookieStore.isUnregistered() ? "(未注册)" : "(已注册)"));
    listener.dialog.setTitle(listener.dialog.getTitle().substring(0, listener.dialog.getTitle().indexOf("(")) + (UpdateHelper.cookieStore.isUnregistered() ? "(未注册)" : "(已注册)"));
  }
}
