/*
 * Status area of the main window: a label with forum ID, member level and how many forums may run
 * at once, a spare label, and an HTML pane that MainFrame's update thread fills with notices.
 * onVerified rebuilds the status label from UpdateHelper.userInfo, and the constructor calls it
 * once.
 */
package app.cache.ui;

import app.download.file.UpdateHelper;

import app.forum.ui.login.VerifyCallback;

import app.settings.SettingsStore;

import app.ui.layout.TableLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusPanel extends JPanel implements VerifyCallback {
  public JEditorPane infoPane=new JEditorPane("text/html",
      "");
  String defaultStatus="论坛ID：未验证  会员等级：未验证  同时可挂论坛个数：2个";

  JLabel statusLabel = new JLabel(defaultStatus);
  JLabel extraLabel = new JLabel("");
  public StatusPanel() {
    UpdateHelper.styleNoticePane(infoPane);

    setLayout(new TableLayout(3, 1, 5, 5));
    add(statusLabel);
    add(
        extraLabel);
    add(infoPane);

    onVerified();
  }

  public void onVerified(){
    if(UpdateHelper.userInfo.isVerified()){
      statusLabel.setText("论坛ID："+UpdateHelper.userInfo.getForumId()+"  会员等级："+
                          UpdateHelper.userInfo.getLevel()+"  同时可挂论坛个数：");
      // The count reads 不限 when getVersion equals the decoded constant; otherwise it reads the
      // number followed by 个.
      if(SettingsStore.getVersion()==Integer.parseInt(UpdateHelper.decodeString("f6aff699da36a800684a8575e97d37d6"))){
        statusLabel.setText(statusLabel.getText()+"不限");
      }else{
        statusLabel.setText(statusLabel.getText()+SettingsStore.getVersion()+"个");
      }
    }else{
      statusLabel.setText(defaultStatus);
    }
  }

}
