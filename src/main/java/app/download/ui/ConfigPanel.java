/*
 * Edits the download settings: load() copies the default save path and the per-forum task count
 * from TaskRegistry.getConfig() into two fields, and save() checks them and writes them back, then
 * persists everything through UpdateHelper.saveSettings(). The choose button fills the path field
 * from a directory chooser.
 */
package app.download.ui;

import app.download.DownloadConfig;
import app.download.TaskRegistry;
import app.download.file.UpdateHelper;
import app.ui.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 下载设置面板：默认存放路径和每个论坛同时下载的任务数
 */
public class ConfigPanel extends JPanel {
	JTextField pathField = new JTextField(20);
	JButton chooseButton = new JButton("选择路径");
	JTextField threadsField = new JTextField(5);

	public ConfigPanel() {
		TableLayout layout = new TableLayout(3, 2, 5, 5);
		this.setLayout(layout);
		this.add(new JLabel("默认存放路径："));
		this.add(this.pathField);
		this.add(this.chooseButton);
		this.add(new JLabel("同时下载任务数："));
		this.add(this.threadsField);
		layout.setColumnWidth(0, 100.0);
		layout.setColumnWidth(2, 90.0);
		layout.mergeCells(1, 1, 2, 1);

		this.chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The chooser opens at the typed path, and cancelling it leaves the field
				// unchanged.
				JFileChooser fileChooser = new JFileChooser(pathField.getText().trim());
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setDialogTitle("选择下载文件存放目录");
				if (fileChooser.showOpenDialog(ConfigPanel.this) == JFileChooser.APPROVE_OPTION) {
					pathField.setText(fileChooser.getSelectedFile().getPath());
				}
			}
		});
	}

	/**
	 * 显示当前的下载设置
	 */
	public void load() {
		DownloadConfig config = TaskRegistry.getConfig();
		// A null default path is shown as an empty field, which save() then rejects until a path
		// is typed.
		this.pathField.setText(config.getDefaultSavePath() == null ? "" : config.getDefaultSavePath());
		this.threadsField.setText(String.valueOf(config.getMaxThreads()));
	}

	/**
	 * 检查并保存下载设置，成功返回0；输入有误时提示并返回-1
	 */
	public int save() {
		String path = this.pathField.getText().trim();
		int threads;
		try {
			threads = Integer.parseInt(this.threadsField.getText().trim());
		} catch (NumberFormatException e) {
			// Text that is not a whole number becomes 0, so it fails the 1 to 10 range check below
			// with the same message as, say, 12.
			threads = 0;
		}
		// The path is checked first, so an empty path with threads "abc" shows only the path
		// warning. The path is trimmed but not checked to exist.
		if (path.equals("")) {
			JOptionPane.showMessageDialog(this, "请输入默认存放路径！", "提示", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		if (threads < 1 || threads > 10) {
			JOptionPane.showMessageDialog(this, "同时下载任务数应为1到10之间的整数！", "提示", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		// The config is changed only after both checks pass. The path is added to the saved paths
		// and made the default, then all settings are written out.
		DownloadConfig config = TaskRegistry.getConfig();
		config.addSavePath(path);
		config.setDefaultSavePath(path);
		config.setMaxThreads(threads);
		UpdateHelper.saveSettings();
		return 0;
	}
}
