/*
 * Builds the task toolbar for one transfer mode and keeps its buttons in step with the rows
 * selected in the window's current task list. refresh() rebuilds items from that selection and
 * enables each button by the tasks' states and by which list is shown. The action handlers then
 * work only on items. The constructor registers the toolbar as window.context.toolbar so that
 * selection changes call refresh(), and TaskPopup repeats five of the buttons as menu items that
 * click them.
 */
package app.download.ui;

import app.download.TaskDetail;
import app.download.file.TransferConstants;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * 任务工具栏：新建、开始、暂停、删除、还原、打开目录，作用于任务表中选中的任务。
 * Index 9 holds a settings slot that a subclass replaces with its own settings button. The
 * right-click menu of the task tables (popup, shown over anchor) offers the same actions.
 */
public class DownloadToolBar extends JToolBar {
	protected ForumWindow window;
	protected int mode;

	public JButton newButton;
	protected JButton startButton;
	protected JButton pauseButton;
	protected JButton deleteButton;
	protected JButton restoreButton;
	protected JButton openButton;

	/** 选中的任务 */
	List items = new ArrayList();

	public TaskPopup popup;
	public Component anchor;

	public DownloadToolBar(ForumWindow window, int mode) {
		this.window = window;
		this.mode = mode;
		this.setFloatable(false);
		// The direction text for the mode goes into the tooltips of the new, start and pause
		// buttons.
		String direction = TransferConstants.directionName(mode);
		this.newButton = createButton("新建", "/images/download.gif", "新建" + direction + "任务");
		this.startButton = createButton("开始", "/images/down.png", "开始" + direction);
		this.pauseButton = createButton("暂停", "/images/stop.png", "暂停" + direction);
		this.deleteButton = createButton("删除", "/images/fail.png", "删除任务，回收站中的任务则彻底删除");
		this.restoreButton = createButton("还原", null, "将回收站中的任务还原");
		this.openButton = createButton("打开目录", null, "打开任务的存放目录");
		// Counting the three separators, this is the tenth component (index 9). It stays disabled
		// and has no listener.
		JButton settingsSlot = createButton("设置", "/images/setting.png", null);
		settingsSlot.setEnabled(false);

		this.add(this.newButton);
		this.addSeparator();
		this.add(this.startButton);
		this.add(this.pauseButton);
		this.add(this.deleteButton);
		this.add(this.restoreButton);
		this.addSeparator();
		this.add(this.openButton);
		this.addSeparator();
		this.add(settingsSlot);

		// The popup must be built after the buttons, because its field initialiser copies them
		// into its array.
		this.popup = new TaskPopup();
		this.anchor = window.topPanel;
		// Registering here lets the task tables' selection listener call refresh() on this
		// toolbar.
		window.context.toolbar = this;
		this.bindActions();
		// Sets the first enabled states from whatever is already selected.
		this.refresh();
	}

	private JButton createButton(String text, String image, String tip) {
		// With no image the button shows text only. Otherwise the icon is loaded from the
		// classpath and the text sits under it.
		JButton button = image == null ? new JButton(text) : new JButton(text, new ImageIcon(DownloadToolBar.class.getResource(image)));
		button.setToolTipText(tip);
		button.setVerticalTextPosition(AbstractButton.BOTTOM);
		button.setHorizontalTextPosition(AbstractButton.CENTER);
		return button;
	}

	private void bindActions() {
		this.startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The selection is copied first so the loop is unaffected if a selection change
				// refreshes items while it runs.
				Object[] selected = items.toArray();
				for (int i = 0; i < selected.length; i++) {
					TaskDetail task = (TaskDetail) selected[i];
					// Only tasks in state 3 or 5 are started, each on the scheduler of its own
					// forum. Other tasks in the selection are skipped.
					if (task.getState() == 3 || task.getState() == 5) {
						window.startTask(task, window.getScheduler(task.getForumName()));
					}
				}
				window.getView().refresh();
			}
		});
		this.pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object[] selected = items.toArray();
				for (int i = 0; i < selected.length; i++) {
					stop((TaskDetail) selected[i]);
				}
				window.getView().refresh();
			}
		});
		this.deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ForumWindow.TaskList view = window.getView();
				Object[] selected = items.toArray();
				for (int i = 0; i < selected.length; i++) {
					TaskDetail task = (TaskDetail) selected[i];
					stop(task);
					view.getValueAt(view.getRows().indexOf(task));
					// A task deleted from any list but the recycle bin is added to the recycle
					// bin. A task deleted from the recycle bin is added nowhere.
					if (view != window.recycled) {
						window.recycled.addRow(task);
					}
				}
			}
		});
		this.restoreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object[] selected = items.toArray();
				for (int i = 0; i < selected.length; i++) {
					TaskDetail task = (TaskDetail) selected[i];
					window.recycled.getValueAt(window.recycled.getRows().indexOf(task));
					// 已完成的任务回到已下载，其余的回到正在下载，可再开始
					if (task.getState() == 4 || task.getState() == 8) {
						window.downloaded.addRow(task);
					} else {
						window.downloading.addRow(task);
					}
				}
			}
		});
		this.openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Only the first selected task is used, and its remark is opened as a directory. A
				// failure to open it, such as a missing directory, shows an error. The button is
				// enabled only when items is non-empty.
				String path = ((TaskDetail) items.get(0)).getRemark();
				try {
					Desktop.getDesktop().open(new File(path));
				} catch (Exception e) {
					JOptionPane.showMessageDialog(window, "无法打开目录：" + path, "提示", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	/**
	 * 停止等待中或下载中的任务
	 */
	private void stop(TaskDetail task) {
		// Other states are left alone, so a task in state 5 is neither paused nor changed.
		if (task.getState() == 0 || task.getState() == 2) {
			task.setPaused(true);
			task.setState(3);
		}
	}

	/**
	 * 按任务表中选中的任务更新按钮：开始只对正在下载中已停止或失败的任务，暂停只对等待或下载中的任务，
	 * 还原只在回收站中
	 */
	public void refresh() {
		this.items.clear();
		ForumWindow.TaskList view = this.window.getView();
		int[] rows = view.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// Rows without an item are skipped, so items holds only tasks.
			if (view.getItemAt(rows[i]) != null) {
				this.items.add(view.getItemAt(rows[i]));
			}
		}
		boolean canStart = false;
		boolean canPause = false;
		for (int i = 0; i < this.items.size(); i++) {
			int state = ((TaskDetail) this.items.get(i)).getState();
			// Start needs the downloading list to be shown and at least one task in state 3 or 5.
			// Pause needs one task in state 0 or 2, in any list. For example, tasks in states 2
			// and 3 selected in downloading enable both buttons.
			canStart |= view == this.window.downloading && (state == 3 || state == 5);
			canPause |= state == 0 || state == 2;
		}
		this.startButton.setEnabled(canStart);
		this.pauseButton.setEnabled(canPause);
		this.deleteButton.setEnabled(!this.items.isEmpty());
		this.restoreButton.setEnabled(view == this.window.recycled && !this.items.isEmpty());
		this.openButton.setEnabled(!this.items.isEmpty());
	}

	/**
	 * 清除选中的任务，按钮随之不可用
	 */
	public void clearItems() {
		// The table selection is not touched, so the next refresh() rebuilds items from it.
		this.items.clear();
		this.startButton.setEnabled(false);
		this.pauseButton.setEnabled(false);
		this.deleteButton.setEnabled(false);
		this.restoreButton.setEnabled(false);
		this.openButton.setEnabled(false);
	}

	/**
	 * 任务表的右键菜单：与工具栏的任务按钮一一对应
	 */
	public class TaskPopup extends JPopupMenu {
		JButton[] buttons = { startButton, pauseButton, deleteButton, restoreButton, openButton };
		JMenuItem[] menuItems = new JMenuItem[buttons.length];

		public TaskPopup() {
			for (int i = 0; i < this.buttons.length; i++) {
				final JButton button = this.buttons[i];
				this.menuItems[i] = new JMenuItem(button.getText());
				this.menuItems[i].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						// Clicking the menu item clicks the matching button, so the same handler
						// runs on the same items.
						button.doClick();
					}
				});
				this.add(this.menuItems[i]);
			}
		}

		/**
		 * 按选中的任务更新菜单项
		 */
		public void refresh() {
			// The toolbar is refreshed first so the menu items copy freshly computed states. They
			// reflect the selection only as of the last call.
			DownloadToolBar.this.refresh();
			for (int i = 0; i < this.buttons.length; i++) {
				this.menuItems[i].setEnabled(this.buttons[i].isEnabled());
			}
		}
	}
}
