/*
 * Dialog for queuing forum attachment downloads, built on NewTaskDialog. It lays out the inherited
 * links area, start/pause options and OK, Cancel, Paste and Clear buttons, together with a
 * save-path combo, a folder chooser and a rename field. Its overrides supply the forum-specific
 * steps: configureTask fills each TaskDetail with the save path, the forum name matched from its
 * URL and the new name. saveSettings remembers the chosen path in the TaskRegistry config,
 * findScheduler picks the owner's scheduler for the task's forum, and initSize fixes the window
 * size.
 */
package app.forum.download;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.download.TaskDetail;
import app.download.TaskRegistry;
import app.download.ui.NewTaskDialog;
import app.settings.SettingsStore;
import app.task.TaskScheduler;
import app.ui.layout.TableLayout;

/**
 * 新建论坛附件下载任务的对话框
 */
public class NewDownloadDialog extends NewTaskDialog {

    JTextField renameField;
    JComboBox pathCombo;
    JButton chooseButton;

    JRadioButton phpWindButton;
    JRadioButton discuzButton;

    ForumApp owner;

    public NewDownloadDialog(final ForumApp owner) {
        super(owner, "新建下载任务");
        this.owner = owner;
        this.renameField = new JTextField(5);
        // The combo lists the save paths stored in the registry config and is set to the default
        // path once it is added below.
        this.pathCombo = new JComboBox(TaskRegistry.getConfig().getSavePaths());
        this.chooseButton = new JButton("选择路径");
        this.phpWindButton = new JRadioButton("PHPWind", true);
        this.discuzButton = new JRadioButton("Discuz", true);

        JLabel linksLabel = new JLabel("下载链接");

        linksScrollPane.setPreferredSize(new Dimension(584, 150));
        JLabel pathLabel = new JLabel("存放路径：");

        TableLayout layout0 = new TableLayout(4, 6, 5, 5);
        this.getContentPane().setLayout(layout0);
        this.getContentPane().add(linksLabel);
        this.getContentPane().add(linksScrollPane);
        this.getContentPane().add(pathLabel);
        this.getContentPane().add(pathCombo);
        this.pathCombo.setSelectedItem(TaskRegistry.getConfig().getDefaultSavePath());
        this.getContentPane().add(chooseButton);

        ButtonGroup group = new ButtonGroup();
        group.add(phpWindButton);
        group.add(discuzButton);

        this.getContentPane().add(new JLabel("重命名为："));
        this.getContentPane().add(renameField);

        this.getContentPane().add(startOption);
        this.getContentPane().add(pauseOption);

        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        controlPanel.add(phpWindButton);
        controlPanel.add(discuzButton);

        this.phpWindButton.setVisible(false);
        this.discuzButton.setVisible(false);

        controlPanel.add(okButton);
        controlPanel.add(cancelButton);
        controlPanel.add(pasteButton);
        controlPanel.add(clearButton);
        this.getContentPane().add(controlPanel);

        // Row 1 holds the links area, matching the 150-pixel preferred height given to its scroll
        // pane.
        layout0.setRowHeight(1, 150.0);
        layout0.setColumnWidth(0, 60.0);
        layout0.setColumnWidth(2, 50.0);
        layout0.setColumnWidth(3, 50.0);

        // With the add order above, rows 0 to 2 give the links label, the links area and the path
        // label all four columns. Row 3 gives the path combo three columns and the choose button
        // the last one. Row 4 holds the rename label, the rename field and the two start options,
        // and row 5 holds the button panel.
        layout0.mergeCells(0, 0, 3, 0);
        layout0.mergeCells(0, 1, 3, 1);
        layout0.mergeCells(0, 2, 3, 2);
        layout0.mergeCells(0, 3, 2, 3);
        layout0.mergeCells(0, 5, 3, 5);

        bindChooseButton(owner);

        //focus the links input field
        this.linksArea.requestFocus();
    }

    /**
     * Bind the chooseButton's actionPerformed
     * @param owner the ForumApp dialog
     */
    private void bindChooseButton(final ForumApp owner) {
        this.chooseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {

                // The chooser opens on the currently selected path and allows one directory. On
                // approval that directory is appended to the combo, even if it is already listed,
                // and then selected.
                JFileChooser fileChooser = new JFileChooser((String) NewDownloadDialog.this.pathCombo.getSelectedItem());
                fileChooser.setFileHidingEnabled(false);
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                fileChooser.setDialogTitle("选择下载文件存放目录");
                if (fileChooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
                    NewDownloadDialog.this.pathCombo.addItem(fileChooser.getSelectedFile().getPath());
                    NewDownloadDialog.this.pathCombo.setSelectedItem(fileChooser.getSelectedFile().getPath());
                }
            }
        });
    }

    /**
     * 配置下载任务
     * @param detail download detail
     * @return whether the configuration was successful
     */
    @Override
    protected boolean configureTask(TaskDetail detail) {
        // The save path is carried in the task's remark. An empty forum name from findItemName
        // shows the error and makes the result false, but the rename is still written to detail
        // before returning.
        boolean result = true;
        detail.setRemark((String) this.pathCombo.getSelectedItem());  // 设置下载后存放路径
        detail.setForumName(SettingsStore.findItemName(detail.getUrl()));       // 设置链接对应的论坛名称

        if (detail.getForumName().equals("")) {
            JOptionPane.showMessageDialog(this.owner, detail.getUrl() + "下载链接有错误或未配置该论坛的用户密码！", "提示", JOptionPane.ERROR_MESSAGE);
            result = false;
        }
        detail.setNewName(this.renameField.getText().trim()); //重命名
        return result;
    }

    /**
     * 记住选定的存放路径
     */
    @Override
    protected void saveSettings() {
        // The selected path is added to the saved list and made the default, which is the path the
        // next dialog selects when it opens.
        TaskRegistry.getConfig().addSavePath((String) this.pathCombo.getSelectedItem());
        TaskRegistry.getConfig().setDefaultSavePath((String) this.pathCombo.getSelectedItem());
    }

    /**
     * 返回管理本次下载任务的TaskScheduler
     * @param detail download detail
     * @return the TaskScheduler
     */
    @Override
    protected TaskScheduler findScheduler(TaskDetail detail) {
        // The forum name written in configureTask chooses which of the owner's schedulers receives
        // the task.
        return this.owner.getScheduler(detail.getForumName());
    }

    /**
     * 本方法完成本窗口的大小初始化工作
     */
    @Override
    protected void initSize() {
        this.setSize(600, 350);
    }
}
