/*
 * Shows the machine code, register code, purchase date and expiry date held by
 * UpdateHelper.cookieStore, with Copy, Verify and Confirm buttons. The constructor fills the
 * fields and labels, lays them out in a two-column TableLayout and then wires the buttons.
 * Verification runs through VerifyListener and VerifyTask, which read and update this panel's
 * fields directly. The Confirm button stores the typed code, calls UpdateHelper.uploadState and
 * closes the dialog.
 */
package app.license.ui;

import app.codec.ClipboardUtil;
import app.download.file.UpdateHelper;
import app.ui.layout.TableLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegisterPanel extends JPanel {
  JTextField machineCodeField = new JTextField(8);
  JTextField registerCodeField = new JTextField(8);

  JButton copyButton = new JButton("复制");
  JButton verifyButton = new JButton("验证");
  JButton okButton = new JButton("确定");

  JLabel purchaseDateLabel = new JLabel();
  JLabel expiryLabel = new JLabel();
  public RegisterPanel(final RegisterDialog frame) {
    machineCodeField.setText(UpdateHelper.cookieStore.getMachineCode());
    registerCodeField.setText(UpdateHelper.cookieStore.getRegisterCode());
    purchaseDateLabel.setText(UpdateHelper.cookieStore.getPurchaseDate());
    expiryLabel.setText(UpdateHelper.cookieStore.getExpiryDate());
    // Red expiry text marks the unregistered state; VerifyTask applies the same colour rule after
    // each check.
    if (UpdateHelper.cookieStore.isUnregistered()) {
      expiryLabel.setForeground(Color.red);
    }
    else {
      expiryLabel.setForeground(Color.black);
    }

    TableLayout layout=new TableLayout(2,5,5,5);
    this.setLayout(layout);

    this.add(new JLabel("本机机器码："));
    this.add(machineCodeField);
    this.add(new JLabel("软件注册码："));
    this.add(registerCodeField);
    this.add(new JLabel("购买    日期："));
    this.add(purchaseDateLabel);
    this.add(new JLabel("到期    时间："));
    this.add(expiryLabel);
    JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
    buttonPanel.add(copyButton);
    buttonPanel.add(verifyButton);
    buttonPanel.add(okButton);
    this.add(buttonPanel);
    layout.mergeCells(0,4,1,4);
    layout.setRowHeight(0,60.0);
    // Only the register code can be edited; the machine code is there to be copied out.
    machineCodeField.setEditable(false);
    copyButton.setToolTipText("复制本机机器码到剪贴板");

    bindListeners(frame);

  }
  private void bindListeners(final RegisterDialog dialog) {
    copyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ClipboardUtil.setSystemClipboardText(machineCodeField.getText().trim());
      }
    });
    verifyButton.addActionListener(new VerifyListener(this,dialog));

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The code is stored here without being verified; the trimmed text reaches cookieStore
        // before uploadState runs, and dispose comes last.
        UpdateHelper.cookieStore.setRegisterCode(registerCodeField.getText().trim());
        UpdateHelper.uploadState();
        dialog.dispose();
      }
    });
  }

  public static void main(String[] args) {
  }
}
