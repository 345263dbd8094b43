/*
 * Form for editing one forum's login configuration: name, URL, forum type (PHPWind or Discuz),
 * captcha flag, user name, password, and an optional security question with its answer. loadForum
 * fills the form from SettingsStore, and clearForm resets it for a new entry. fillConfig validates
 * the fields, normalises the URL, copies every field into a ForumConfig and registers it in
 * SettingsStore.itemsByName under its forum name. Most fields start disabled and become editable
 * once loadForum or clearForm calls setFieldsEnabled(true).
 */
package app.forum.download;

import app.codec.AppUtil;
import app.config.model.ForumConfig;
import app.settings.SettingsStore;
import app.ui.layout.TableLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 论坛信息配置面板
 */
public class ForumInfoPanel extends JPanel {

    JTextField forumNameField; //论坛名称
    JTextField forumUrlField; //论坛URL

    JRadioButton phpWindButton; // PHPWind
    JRadioButton discuzButton;  // Discuz

    JCheckBox captchaCheck;//是否要输入验证码

    JTextField userField; //论坛用户名
    JPasswordField passwordField; //论坛用户密码

    JCheckBox securityQuestionCheck;//是否设置了安全提问
    JTextField answerField;   //安全提问答案
    JTextField questionField; //安全提问问题

    public ForumInfoPanel() {
        this.forumNameField = new JTextField(3);
        this.forumUrlField = new JTextField(3);

        this.phpWindButton = new JRadioButton("PHPWind", true);
        this.discuzButton = new JRadioButton("Discuz");
        this.captchaCheck = new JCheckBox("是否要输入验证码");

        this.userField = new JTextField(10); //论坛用户名
        this.passwordField = new JPasswordField(10); //论坛用户密码

        this.securityQuestionCheck = new JCheckBox("是否设置了安全提问");//是否设置了安全提问
        this.questionField = new JTextField(10);
        this.answerField = new JTextField(10);

        TableLayout layout0 = new TableLayout(2, 10, 5, 5);
        this.setLayout(layout0);
        this.add(new JLabel("论坛名称："));
        this.add(this.forumNameField);
        this.add(new JLabel("论坛地址："));
        this.add(this.forumUrlField);
        this.add(new JLabel("论坛类型："));

        ButtonGroup group = new ButtonGroup(); //单选哪一种论坛
        group.add(this.phpWindButton);
        group.add(this.discuzButton);

        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        controlPanel.add(this.phpWindButton);
        controlPanel.add(this.discuzButton);
        this.add(controlPanel);

        this.add(captchaCheck);

        this.add(new JLabel("论坛用户："));
        this.add(userField);

        this.add(new JLabel("用户密码："));
        this.add(passwordField);

        this.add(this.securityQuestionCheck);
        this.add(new JLabel("提问位置："));
        this.add(questionField);

        this.add(new JLabel("提问答案："));
        this.add(answerField);

        JLabel noteLabel = new JLabel("**如果设置自定义问题，请输入自定义问题");
        noteLabel.setForeground(Color.red);
        this.add(noteLabel);

        //合并单元格并设置首列宽度
        layout0.mergeCells(0, 3, 1, 3);
        // Together with the merge above, rows 3, 6 and 9 hold the captcha checkbox, the security
        // question checkbox and the red note, each spanning both columns. The other rows pair a
        // label in column 0 with its input in column 1, following the add order.
        layout0.mergeCells(0, 6, 1, 6);
        layout0.mergeCells(0, 9, 1, 9);
        layout0.setColumnWidth(0, 60.0);

        // Fields stay disabled until a forum is loaded or the form is cleared for a new entry.
        this.setFieldsEnabled(false);

        //安全提问勾选改变时 answer, question enable
        this.securityQuestionCheck.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                // Both fields read isSelected on every state change, so they follow the checkbox
                // whether the user ticks it or loadForum and clearForm change it through
                // setSelected.
                ForumInfoPanel.this.questionField.setEnabled(ForumInfoPanel.this.securityQuestionCheck.isSelected());
                ForumInfoPanel.this.answerField.setEnabled(ForumInfoPanel.this.securityQuestionCheck.isSelected());
            }
        });
    }

    /**
     * 设置面板上所有表单域的使用性
     * @param enable 是否可用
     */
    public void setFieldsEnabled(boolean enable) {
        this.userField.setEnabled(enable);
        this.passwordField.setEnabled(enable);
        this.captchaCheck.setEnabled(enable);
        this.forumNameField.setEnabled(enable);
        this.forumUrlField.setEnabled(enable);
        this.phpWindButton.setEnabled(enable);
        this.discuzButton.setEnabled(enable);
        this.securityQuestionCheck.setEnabled(enable);
        // Question and answer follow the checkbox's current selection rather than the enable
        // argument.
        this.answerField.setEnabled(this.securityQuestionCheck.isSelected());
        this.questionField.setEnabled(this.securityQuestionCheck.isSelected());
    }

    /**
     * 列出选中论坛名称的配置
     * @param forumName selected forum name
     */
    public void loadForum(final String forumName) {
        // fillConfig writes back the same mapping, so both methods must change together.
        ForumConfig item = SettingsStore.getOrCreateItem(forumName);
        this.forumNameField.setText(item.getForumName());
        this.forumUrlField.setText(item.getUrl());
        // A config that is not PHPWind selects Discuz, and the button group then clears the other
        // radio button.
        if (item.isPhpWind()) {
            this.phpWindButton.setSelected(true);
        } else {
            this.discuzButton.setSelected(true);
        }
        this.captchaCheck.setSelected(item.isCaptchaRequired());
        this.userField.setText(item.getUserName());
        this.passwordField.setText(item.getPassword());
        this.securityQuestionCheck.setSelected(item.isQuestionSet());
        this.answerField.setText(item.getAnswer());
        this.questionField.setText(item.getQuestion());
        // The checkbox is set before this call, so setFieldsEnabled enables question and answer
        // exactly when the loaded forum has a question set.
        this.setFieldsEnabled(true);
    }

    /**
     * 清空论坛配置
     */
    public void clearForm() {
        this.forumNameField.setText("");
        this.forumUrlField.setText("");
        this.phpWindButton.setSelected(true);
        this.captchaCheck.setSelected(false);
        this.userField.setText("");
        this.passwordField.setText("");
        this.securityQuestionCheck.setSelected(false);
        this.answerField.setText("");
        this.questionField.setText("");
        this.answerField.setEnabled(this.securityQuestionCheck.isSelected());
        this.questionField.setEnabled(this.securityQuestionCheck.isSelected());
        // The checkbox was just cleared, so this call enables every field except question and
        // answer, which stay disabled until the box is ticked.
        this.setFieldsEnabled(true);
    }

    /**
     * 保存配置信息
     * @param config ForumConfig
     */
    public ForumConfig fillConfig(final ForumConfig config) {
        // Checks run in field order and stop at the first empty required value. The failing check
        // shows a warning, focuses that field and returns null, leaving the passed config
        // unchanged; callers must treat null as "not saved".
        if (this.forumNameField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this), "请输入论坛名称！", "提示", JOptionPane.WARNING_MESSAGE);
            this.forumNameField.requestFocus();
            return null;
        }
        if (this.forumUrlField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this), "请输入论坛地址！", "提示", JOptionPane.WARNING_MESSAGE);
            this.forumUrlField.requestFocus();
            return null;
        }
        if (this.userField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this), "请输入论坛用户！", "提示", JOptionPane.WARNING_MESSAGE);
            this.userField.requestFocus();
            return null;
        }
        if (this.passwordField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this), "请输入用户密码！", "提示", JOptionPane.WARNING_MESSAGE);
            this.passwordField.requestFocus();
            return null;
        }
        // Question and answer are required only when the security question box is ticked, and
        // focus goes to the question field even when only the answer is empty.
        if (this.securityQuestionCheck.isSelected()) {
            if (this.questionField.getText().trim().length() == 0 ||
                    this.answerField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(AppUtil.getOwnerWindow(this), "请输入安全提问问题和答案！", "提示", JOptionPane.WARNING_MESSAGE);
                this.questionField.requestFocus();
                return null;
            }
        }

        config.setUrl(this.forumUrlField.getText().trim());
        if (config.getUrl().endsWith("php") && config.getUrl().lastIndexOf("/") >= 0) {
            config.setUrl(config.getUrl().substring(0, config.getUrl().lastIndexOf("/")));
        }
        if (!config.getUrl().startsWith("http://") && !config.getUrl().startsWith("https://")) {
            config.setUrl("http://" + config.getUrl());
        }
        if (config.getUrl().endsWith("/")) {
            config.setUrl(config.getUrl().substring(0, config.getUrl().length() - 1));
        }

        // Question and answer are copied even when the checkbox is clear, so they keep whatever
        // text the fields held.
        config.setCaptchaRequired(this.captchaCheck.isSelected());
        config.setForumName(this.forumNameField.getText().trim());
        config.setUserName(this.userField.getText().trim());
        config.setPassword(this.passwordField.getText().trim());
        config.setPhpWind(this.phpWindButton.isSelected()); //true 是PHPWind, else Discuz
        config.setQuestionSet(this.securityQuestionCheck.isSelected());
        config.setQuestion(this.questionField.getText().trim());
        config.setAnswer(this.answerField.getText().trim());

        // The entry is keyed by the trimmed forum name, so saving under an existing name replaces
        // that entry, and this method leaves any entry under a previous name in place.
        SettingsStore.itemsByName.put(config.getForumName(), config);
        return config;
    }

    public static void main(String[] param) {

    }
}
