/*
 * Starts a new VerifyTask on each Verify click, passing it the panel and dialog that the task
 * reads and refreshes.
 */
package app.license.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyListener implements ActionListener {
  final RegisterPanel panel;
  final RegisterDialog dialog;
  VerifyListener(RegisterPanel panel, RegisterDialog dialog){
    this.panel = panel;
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {
    new VerifyTask(this).start();
  }

}
