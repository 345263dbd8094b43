/*
 * Edits the forum settings held in SettingsStore.itemsByName. The list shows the forum names,
 * selecting one loads it into the ForumInfoPanel form, and Add clears the selection and the form
 * so that Save makes a new entry. Save and Delete both write the forum file and rebuild the list.
 * With forKeepOnline the dialog gets the user button and no tabs. Otherwise the forum panel shares
 * a tabbed pane with the download settings.
 */
package app.forum.download;

import app.cache.ui.UserSettingsDialog;
import app.config.model.ForumConfig;
import app.settings.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 参数设置: the configured forums (添加 / 删除 / 保存 over a ForumInfoPanel). For the keep-online
 * tool it also leads to the account editor (设置用户); for the downloader it shows the download
 * settings beside the forums.
 */
public class SettingsDialog extends JDialog {
    JFrame host;
    /**
     * Mirrors the keys of itemsByName, in that map's insertion order, and is rebuilt by
     * reloadForums.
     */
    DefaultListModel forumNames = new DefaultListModel();
    JList forumList = new JList(forumNames);
    ForumInfoPanel infoPanel = new ForumInfoPanel();
    JButton addButton = new JButton("添加");
    JButton deleteButton = new JButton("删除");
    JButton saveButton = new JButton("保存");
    JButton userButton = new JButton("设置用户");

    public SettingsDialog(JFrame host, boolean forKeepOnline) {
        super(host, "参数设置", true);
        this.host = host;
        JScrollPane listPane = new JScrollPane(forumList);
        listPane.setPreferredSize(new Dimension(120, 300));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(saveButton);
        if (forKeepOnline) {
            buttonPanel.add(userButton);
        }
        JPanel forumPanel = new JPanel(new BorderLayout());
        forumPanel.add(listPane, BorderLayout.WEST);
        forumPanel.add(infoPanel, BorderLayout.CENTER);
        forumPanel.add(buttonPanel, BorderLayout.SOUTH);
        if (forKeepOnline) {
            getContentPane().add(forumPanel, BorderLayout.CENTER);
        } else {
            JTabbedPane tabs = new JTabbedPane();
            tabs.add("论坛设置", forumPanel);
            tabs.add("下载设置", new DialogButtonPanel(this));
            getContentPane().add(tabs, BorderLayout.CENTER);
        }
        // The list is filled before any listener is bound, so building it runs no selection
        // handler.
        reloadForums();
        bindListeners();
        setSize(520, 440);
        setLocationRelativeTo(host);
    }

    void reloadForums() {
        // Rebuilding drops the selection, which is why Save selects the saved name again
        // afterwards.
        forumNames.clear();
        for (String name : SettingsStore.itemsByName.keySet()) {
            forumNames.addElement(name);
        }
    }

    private void bindListeners() {
        forumList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The value is null after a clear or a rebuild. In that case the form is left as
                // it is.
                if (forumList.getSelectedValue() != null) {
                    infoPanel.loadForum((String) forumList.getSelectedValue());
                }
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no selection, the next Save treats the form as a new forum (oldName is
                // null).
                forumList.clearSelection();
                infoPanel.clearForm();
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A selected forum is changed in place, so a SiteWorker holding it sees the change.
                String oldName = (String) forumList.getSelectedValue();
                // When fillConfig returns null, nothing is removed or written here.
                ForumConfig config = infoPanel.fillConfig(oldName == null ? new ForumConfig() : SettingsStore.getOrCreateItem(oldName));
                if (config == null) return;
                // On a rename the old key is removed. For example, if "A" is saved under the name
                // "B", the entry under "A" is dropped.
                if (oldName != null && !oldName.equals(config.getForumName())) {
                    SettingsStore.itemsByName.remove(oldName);
                }
                SettingsStore.saveConfig();
                reloadForums();
                // Selects the saved forum again and scrolls to it. If that name is not in the
                // list, nothing is selected.
                forumList.setSelectedValue(config.getForumName(), true);
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = (String) forumList.getSelectedValue();
                // Does nothing when no forum is selected.
                if (name == null) return;
                // Any answer other than Yes, including closing the prompt, keeps the forum.
                if (JOptionPane.showConfirmDialog(SettingsDialog.this, "确定要删除" + name + "论坛配置吗？", "提示",
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
                SettingsStore.itemsByName.remove(name);
                SettingsStore.saveConfig();
                reloadForums();
                // Nothing is selected after the rebuild, so the form is emptied and disabled until
                // a forum is chosen or Add is pressed.
                infoPanel.clearForm();
                infoPanel.setFieldsEnabled(false);
            }
        });
        userButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the modal account editor over the same host window.
                new UserSettingsDialog(host).setVisible(true);
            }
        });
    }
}
