/*
 * Form for editing one forum account: user, password, a forum picked from
 * SettingsStore.itemsByName's keys, and an optional security question with its answer. ConfigList
 * calls onListSelected to load the account at a list index from SettingsStore.items. ButtonPanel
 * calls clearForm for a new entry and buildAccount to validate the fields and get a fresh
 * ForumPost. Fields start disabled and are enabled only through onListSelected or clearForm; the
 * question and answer fields follow the checkbox.
 */
package app.cache.ui;

import app.codec.AppUtil;

import app.config.model.ForumPost;

import app.settings.SettingsStore;

import app.ui.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AccountFormPanel extends JPanel {
  /**
   * The choices come from an array of the keys taken when the panel is built, so forums added to
   * itemsByName later are not offered.
   */
  JComboBox forumChooser = new JComboBox(SettingsStore.itemsByName.keySet().toArray());
  JTextField userField = new JTextField(10);
  JPasswordField passwordField = new JPasswordField(10);
  ConfigList serverList;
  JCheckBox questionCheck = new JCheckBox("是否设置了安全提问");
  JTextField questionField = new JTextField(10);
  JTextField answerField = new JTextField(10);

  public AccountFormPanel(ConfigList serverList) {
    this.serverList=serverList;

    TableLayout tableLayout = new TableLayout(2, 8, 5, 5);
    this.setLayout(tableLayout);

    this.add(new JLabel("论坛用户："));
    this.add(userField);
    this.add(new JLabel("用户密码："));
    this.add(passwordField);
    this.add(new JLabel("所属论坛："));
    this.add(forumChooser);
    this.add(questionCheck);

    this.add(new JLabel("提问位置："));
    this.add(questionField);
    this.add(new JLabel("提问答案："));
    this.add(answerField);
    JLabel noteLabel=new JLabel(
        "**如果设置自定义问题，请输入自定义问题");
    noteLabel.setForeground(Color.red);
    this.add(noteLabel);
    this.add(new JLabel("**如果设置自定义问题，请输入自定义问题"));

    tableLayout.mergeCells(0, 3, 1, 3);
    tableLayout.mergeCells(0, 6, 1, 6);
    tableLayout.mergeCells(0, 7, 1, 7);
    tableLayout.setRowHeight(0, 30);
    tableLayout.setRowHeight(1, 30);
    tableLayout.setRowHeight(2, 30);
    tableLayout.setRowHeight(3, 30);
    tableLayout.setRowHeight(4, 30);
    tableLayout.setRowHeight(5, 30);
    tableLayout.setRowHeight(6, 40);
    tableLayout.setColumnWidth(0, 60);

    tableLayout.cell(1,0).setAlign(SwingConstants.LEFT);
    tableLayout.cell(1,1).setAlign(SwingConstants.LEFT);
    tableLayout.cell(1,2).setAlign(SwingConstants.LEFT);

    tableLayout.cell(1,4).setAlign(SwingConstants.LEFT);
    tableLayout.cell(1,5).setAlign(SwingConstants.LEFT);
    // All fields stay disabled until clearForm (after 添加) or onListSelected enables them.
    setFieldsEnabled(false);

    // The listener also fires when onListSelected or clearForm change the box, but their later
    // setFieldsEnabled(true) overrides it, which is why both re-apply the box state afterwards.
    questionCheck.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        questionField.setEnabled(questionCheck.isSelected());
        answerField.setEnabled(questionCheck.isSelected());
      }
    });

    forumChooser.setPreferredSize(new Dimension(160, 30));
  }

  /**
   * Switches all six inputs together, so a caller passing true must then re-disable question and
   * answer when the box is unticked, as onListSelected and clearForm do.
   */
  public void setFieldsEnabled(boolean b) {
    userField.setEnabled(b);
    passwordField.setEnabled(b);
    forumChooser.setEnabled(b);
    questionCheck.setEnabled(b);
    questionField.setEnabled(b);
    answerField.setEnabled(b);
  }

  public void onListSelected(int index) {
    // -1 means nothing is selected, and the form keeps whatever it shows.
    if(index==-1)return;
    // The list position is used directly as the SettingsStore.items position, so ConfigList and
    // ButtonPanel must keep both in the same order.
    ForumPost account = SettingsStore.items.get(index);
    forumChooser.setSelectedItem(account.getForumName());
    userField.setText(account.getUserName());
    passwordField.setText(account.getPassword());
    questionCheck.setSelected(account.isQuestionSet());
    questionField.setText(account.getQuestion());
    answerField.setText(account.getAnswer());
    setFieldsEnabled(true);
    questionField.setEnabled(questionCheck.isSelected());
    answerField.setEnabled(questionCheck.isSelected());
  }

  public void clearForm() {
    // Index -1 leaves no forum chosen, which buildAccount rejects until the user picks one.
    forumChooser.setSelectedIndex( -1);
    userField.setText("");
    passwordField.setText("");
    questionCheck.setSelected(false);
    answerField.setText("");
    questionField.setText("");
    setFieldsEnabled(true);
    answerField.setEnabled(questionCheck.isSelected());
    questionField.setEnabled(questionCheck.isSelected());
  }

  /**
   * Checks user, password, forum, then question, in that order. The first failure shows a warning,
   * focuses that field and returns null, so callers treat null as "stay on the form". On success
   * every text is trimmed, e.g. " bob " is stored as "bob".
   */
  public ForumPost buildAccount() {
    if (userField.getText().trim().length() == 0) {
      JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this),
                                    "请输入论坛用户！", "提示", JOptionPane.WARNING_MESSAGE);
      userField.requestFocus();
      return null;
    }
    if (passwordField.getText().trim().length() == 0) {
      JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this),
                                    "请输入用户密码！", "提示", JOptionPane.WARNING_MESSAGE);
      passwordField.requestFocus();
      return null;
    }
    if (forumChooser.getSelectedIndex() == -1) {
      JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this),
                                    "请选择所属论坛！", "提示", JOptionPane.WARNING_MESSAGE);
      forumChooser.requestFocus();
      return null;
    }
    // Question and answer are required only when the box is ticked; focus goes to the question
    // field even when only the answer is blank.
    if(questionCheck.isSelected()&&(questionField.getText().trim().length()==0
                                    ||answerField.getText().trim().length()==0)){
      JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this),
                                    "请输入安全提问问题和答案！", "提示", JOptionPane.WARNING_MESSAGE);
      questionField.requestFocus();
      return null;
    }


    ForumPost account = new ForumPost();

    account.setUserName(userField.getText().trim());
    account.setPassword(passwordField.getText().trim());
    account.setForumName( ( (String) forumChooser.getSelectedItem()));

    account.setQuestionSet(questionCheck.isSelected());
    // Question and answer are copied even when the box is unticked, so text typed earlier stays in
    // the account.
    account.setQuestion(questionField.getText().trim());
    account.setAnswer(answerField.getText().trim());

    return account;
  }

}
