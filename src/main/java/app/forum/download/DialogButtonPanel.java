/*
 * Wraps a ConfigPanel with OK and Cancel buttons so it can serve as the content of a JDialog. The
 * constructor loads the config panel's stored values, places the panel in the center with a
 * centered button row below it, and then wires both buttons to the given dialog. OK closes the
 * dialog only when the panel's save() returns 0, so a failed save leaves it open for correction.
 * Cancel closes it without saving.
 */
package app.forum.download;

import app.download.ui.ConfigPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 带确定/取消按钮的配置面板
 */
public class DialogButtonPanel extends JPanel {
    JButton okButton;
    JButton cancelButton;
    ConfigPanel contentPanel;

    public DialogButtonPanel(final JDialog dialog) {
        this.okButton = new JButton("确定");
        this.cancelButton = new JButton("取消");
        this.contentPanel = new ConfigPanel();

        this.setLayout(new BorderLayout());
        // load() runs before the panel is added and shown, so the fields open with the stored
        // values.
        this.contentPanel.load();
        this.add(this.contentPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);

        this.add(buttonPanel, BorderLayout.SOUTH);
        this.bindButtons(dialog);
    }

    /**
     * 绑定按钮事件
     * @param dialog the parent Dialog
     */
    private void bindButtons(final JDialog dialog) {

        //确定是否保存配置
        this.okButton.addActionListener(
                new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        // Any non-zero result from save() leaves the dialog open and keeps the
                        // entered values.
                        if (DialogButtonPanel.this.contentPanel.save() == 0) {
                            dialog.dispose();
                        }
                    }
                }
        );

        //关闭配置窗口
        this.cancelButton.addActionListener(
                new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        dialog.dispose();
                    }
                }
        );
    }
}
