/*
 * Button row of the account-editing dialog, wiring 添加, 删除, 保存 and 关闭 to ConfigPanel's list and
 * form and to SettingsStore.items. Adding puts a blank placeholder row in the list and clears the
 * form. Saving turns the selected row into a stored account, either updating the stored object or
 * appending a new one. Deleting removes it from both the list and the items. Closing validates any
 * selected entry, refreshes the owner frame's view and disposes the dialog.
 */
package app.cache.ui;

import app.codec.AppUtil;

import app.config.model.ForumPost;

import app.download.ui.ForumWindow;

import app.settings.SettingsStore;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
  JButton addButton = new JButton("添加");
  JButton deleteButton = new JButton("删除");
  JButton saveButton = new JButton("保存");
  JButton closeButton = new JButton("关闭");

  public ButtonPanel(final JDialog dialog,
                     final ConfigPanel configPanel,final JFrame frame) {
    this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    this.add(addButton);
    this.add(deleteButton);
    this.add(saveButton);
    this.add(closeButton);
    // The title-bar close button does what 关闭 does.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeButton.doClick();
      }
    });
    addButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only one blank placeholder at a time: if the selected row is already blank, 添加 does
        // nothing.
        if (configPanel.serverList.getSelectedIndex() != -1) {
          if ( ( (String) configPanel.serverList.getSelectedValue()).trim().
              equals("")) {
            return;
          }

        }
        // addItem selects the new row, so the scroll below and a later 保存 use its index.
        configPanel.serverList.addItem("     ");

        configPanel.serverList.scrollRectToVisible(configPanel.serverList.
            getCellBounds(configPanel.serverList.getSelectedIndex(),
                          configPanel.serverList.getSelectedIndex()));
        configPanel.formPanel.clearForm();

      }
    });

    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int index = configPanel.serverList.getSelectedIndex();
        // A blank row has no entry in SettingsStore.items yet, so it is removed from the list
        // only, without asking.
        if (index > -1) {
          String name = (String) configPanel.serverList.getSelectedValue();
          if (name == null || name.trim().equals("")) {
            configPanel.serverList.removeAt(index);
            configPanel.formPanel.clearForm();
            return;
          }
          int res = JOptionPane.showConfirmDialog(
              AppUtil.getOwnerWindow(configPanel),
              "确定要删除" +
              configPanel.serverList.getSelectedValue() + "配置吗？", "提示",
              JOptionPane.YES_NO_OPTION);
          if (res == JOptionPane.YES_OPTION) {
            configPanel.serverList.removeAt(index);
            // Removing at the same index in both keeps list rows and items aligned by position.
            SettingsStore.items.remove(index);
            configPanel.formPanel.clearForm();

          }

        }
        // With nothing left selected, the form is locked again.
        if (configPanel.serverList.getSelectedIndex() == -1) {
          configPanel.formPanel.setFieldsEnabled(false);

        }

      }
      });

    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int index = configPanel.serverList.getSelectedIndex();
        if (index > -1) {
          ForumPost account = configPanel.formPanel.buildAccount();
          if (account == null) return;
          // An index below items' size is a stored account. The placeholder sits one past the end,
          // so it is appended: with 3 items the placeholder is row 3, 3 < 3 fails, and the new
          // account becomes item 3.
          if (index < SettingsStore.items.size()) {
            // A stored account keeps its object, so its tick and a running session stay in the table.
            ForumPost stored = SettingsStore.items.get(index);
            stored.setForumName(account.getForumName());
            stored.setUserName(account.getUserName());
            stored.setPassword(account.getPassword());
            stored.setQuestionSet(account.isQuestionSet());
            stored.setQuestion(account.getQuestion());
            stored.setAnswer(account.getAnswer());
          }
          else SettingsStore.items.add(account);
          // Reloading the form from the stored entry shows the trimmed values, and the list row
          // then takes the account's display name.
          configPanel.formPanel.onListSelected(index);
          configPanel.serverList.replaceSelected(account.getDisplayName());
        }
      }
      });

    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // A selected entry must pass buildAccount before the dialog closes; the built account is
        // not stored here, as only 保存 writes to SettingsStore.items.
        if (configPanel.serverList.getSelectedIndex() > -1) {
          ForumPost account = configPanel.formPanel.buildAccount();
          if (account == null) return;

        }
//保存论坛列表
        if(frame instanceof ForumWindow){
          ForumWindow forumWindow=(ForumWindow)frame;
          forumWindow.accountView.reload();
        }else{
          // Any frame that is not a ForumWindow is cast to MainFrame. States are rebuilt from the
          // items before the table is refreshed, and then both lists are saved.
          MainFrame mainFrame=(MainFrame)frame;
          SettingsStore.rebuildStates();
          mainFrame.forumList.setData(SettingsStore.states);
          mainFrame.forumList.refreshAll();
          SettingsStore.saveItems();
          SettingsStore.saveStates();
        }

        dialog.dispose();
      }
      });

  }

}
