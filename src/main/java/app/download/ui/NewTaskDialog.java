/*
 * Base dialog for entering download links, one per line. The paste and clear buttons edit the text
 * area. OK passes each non-blank, trimmed line to the subclass's configureTask, and every task
 * accepted there goes to ForumWindow.addTask with the scheduler from findScheduler and the start
 * or pause choice. Settings are saved only when at least one task was made.
 */
package app.download.ui;

import app.codec.ClipboardUtil;
import app.download.TaskDetail;
import app.task.TaskScheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 新建任务对话框：每行一个链接。确定时为每个链接建一个任务，由子类配置(configureTask)，
 * 配置成功的列入正在下载，并在子类给出的TaskScheduler上排队；子类负责布局。
 */
public abstract class NewTaskDialog extends JDialog {
	protected ForumWindow window;

	protected JTextArea linksArea = new JTextArea();
	protected JScrollPane linksScrollPane = new JScrollPane(linksArea);

	/** 立即开始，或列入后暂停等用户开始 */
	protected JRadioButton startOption = new JRadioButton("开始", true);
	protected JRadioButton pauseOption = new JRadioButton("暂停");

	protected JButton okButton = new JButton("确定");
	protected JButton cancelButton = new JButton("取消");
	protected JButton pasteButton = new JButton("粘贴");
	protected JButton clearButton = new JButton("清空");

	public NewTaskDialog(ForumWindow owner, String title) {
		super(owner, title, true);
		this.window = owner;
		ButtonGroup group = new ButtonGroup();
		group.add(this.startOption);
		group.add(this.pauseOption);
		// Listeners are bound and the size is set before the dialog is centered, so the subclass's
		// initSize decides the size that centering uses.
		this.bindButtons();
		this.initSize();
		this.setLocationRelativeTo(owner);
	}

	private void bindButtons() {
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// 没有一个任务建成时对话框留着，以便改正链接
				if (createTasks() > 0) {
					dispose();
				}
			}
		});
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		this.pasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String text = ClipboardUtil.getSystemClipboardText();
				if (text != null) {
					// A newline goes in only when the area already has text, so the first paste
					// does not start with a blank line.
					linksArea.append((linksArea.getText().length() > 0 ? "\n" : "") + text.trim());
				}
			}
		});
		this.clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				linksArea.setText("");
			}
		});
	}

	/**
	 * 为每个链接建一个任务，返回建成的任务数
	 */
	protected int createTasks() {
		// For example, "a\n\n b " splits into "a", "" and " b ". The empty line is skipped and
		// tasks are built for "a" and "b", so 2 is returned if both are configured.
		String[] links = this.linksArea.getText().split("\n");
		int count = 0;
		for (int i = 0; i < links.length; i++) {
			if (links[i].trim().equals("")) {
				continue;
			}
			TaskDetail detail = new TaskDetail();
			detail.setUrl(links[i].trim());
			// A link that configureTask rejects is dropped without being counted, and the loop
			// goes on to the next line.
			if (!this.configureTask(detail)) {
				continue;
			}
			this.window.addTask(detail, this.findScheduler(detail), this.startOption.isSelected());
			count++;
		}
		// Saving is skipped when nothing was created, which also leaves the dialog open through
		// the OK listener.
		if (count > 0) {
			this.saveSettings();
		}
		return count;
	}

	/**
	 * 配置下载任务，返回是否成功
	 */
	protected abstract boolean configureTask(TaskDetail detail);

	/**
	 * 记住本次的设置
	 */
	protected abstract void saveSettings();

	/**
	 * 返回管理该任务的TaskScheduler
	 */
	protected abstract TaskScheduler findScheduler(TaskDetail detail);

	/**
	 * 设置窗口大小
	 */
	protected abstract void initSize();
}
