/*
 * Adapts the shared download toolbar for the forum app. It inserts a Settings button into the
 * toolbar, appends the shared UpdateHelper downloader component at the end, and wires the
 * inherited New button and the new Settings button to their dialogs. The constructor must create
 * settingsButton before bindListeners runs, because the listeners attach to it and to newButton
 * from the superclass.
 */
package app.forum.download;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import app.download.TaskRegistry;
import app.download.file.TransferConstants;
import app.download.file.UpdateHelper;
import app.download.ui.DownloadToolBar;

/**
 * 下载设置面板
 */
public class DownloadSettingsPanel extends DownloadToolBar {
    ForumApp app;
    TaskRegistry registry;

    JButton settingsButton;

    public DownloadSettingsPanel(ForumApp app) {
        super(app, TransferConstants.MODE_DOWNLOAD);
        this.app = app;
        this.registry = app.getTaskRegistry();
        this.settingsButton = new JButton("设置", new ImageIcon(DownloadToolBar.class.getResource("/images/setting.png")));

        // Adding at index 9 shifts the component that was there to index 10, so remove(10) drops
        // that original component and the Settings button takes its slot.
        this.add(this.settingsButton, 9);
        //用设置按钮替换该位置上原有的组件
        this.remove(10);
        // The downloader's request URL is rebuilt from the app's key only when the shared task
        // state reports a non-empty status.
        if (!UpdateHelper.taskState.getStatus().equals("")) {
            UpdateHelper.downloader.requestUrl = UpdateHelper.buildRequestUrl(this.app.getSecretKey());
        }
        // The downloader is one shared static component, and it is sized and added here as the
        // toolbar's last element.
        UpdateHelper.downloader.setPreferredSize(new Dimension(470, 80));
        this.add(UpdateHelper.downloader);
        this.settingsButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        this.settingsButton.setHorizontalTextPosition(AbstractButton.CENTER);
        this.bindListeners();
    }

    /**
     * 绑定新建按钮和设置按钮的事件
     */
    protected void bindListeners() {
        this.newButton.addActionListener(
                new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        //新建新的下载任务
                        NewDownloadDialog createDialog = new NewDownloadDialog(DownloadSettingsPanel.this.app);
                        createDialog.setVisible(true);
                        // refresh() runs once setVisible(true) has returned, so the toolbar
                        // re-reads task state after the new-task dialog call completes.
                        DownloadSettingsPanel.this.refresh();
                    }
                }
        );
        this.settingsButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        SettingsDialog dialog = new SettingsDialog(DownloadSettingsPanel.this.app, false);
                        dialog.setVisible(true);
                    }
                }
        );
    }
}
