/*
 * A tree whose root's children stand for ForumWindow's task lists in order, with the first child
 * matching index 0. The subclass adds the nodes in initTree. Selecting a child calls
 * window.showList with that child's position, and reload selects the row that matches the list now
 * shown.
 */
package app.download.ui;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 任务分类树：根节点下每个分类对应窗口的一个任务列表，选中分类即显示该列表
 */
public abstract class TaskTree extends JTree {
	protected ForumWindow window;
	protected DefaultMutableTreeNode root;
	protected DefaultTreeModel treeModel;

	public TaskTree(final ForumWindow window, String title) {
		this.window = window;
		this.root = new DefaultMutableTreeNode(title);
		this.treeModel = new DefaultTreeModel(this.root);
		this.setModel(this.treeModel);
		this.initTree();
		this.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent event) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
				// 根节点不对应列表，选中它时仍显示当前列表
				if (event.isAddedPath() && node.getParent() == TaskTree.this.root) {
					window.showList(TaskTree.this.root.getIndex(node));
				}
			}
		});
	}

	/**
	 * 初始化树数据：在root下加入各分类节点
	 */
	public abstract void initTree();

	/**
	 * 重新载入分类节点，并重新选中当前显示的列表
	 */
	public void reload() {
		this.initTree();
		// Row 0 is the root, so the list index is shifted by one. For example, the recycle bin
		// (index 2) selects row 3, and the selection listener then shows that list again.
		this.setSelectionRow(this.window.getViewIndex() + 1);
	}
}
