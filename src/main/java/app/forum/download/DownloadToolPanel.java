/*
 * Task tree for the forum attachment downloader. initTree rebuilds the root with three fixed
 * category nodes (downloading, downloaded and recycle bin), each holding a TransferConstants value
 * paired with its label.
 */
package app.forum.download;

import app.codec.AppUtil;
import app.download.file.TransferConstants;
import app.download.ui.TaskTree;
import app.model.LabeledValue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 论坛附件下载工具面板
 */
public class DownloadToolPanel extends TaskTree {

    public DownloadToolPanel(final ForumApp app) {
        super(app, "论坛附件下载工具");
    }

    /**
     * 初始化树数据
     */
    @Override
    public void initTree() {
        // Clearing first keeps repeated calls from duplicating the categories. reload then
        // publishes the new structure before expandAll opens every node.
        this.root.removeAllChildren();
        this.root.add(new DefaultMutableTreeNode(new LabeledValue(TransferConstants.downloading, "正在下载")));
        DefaultMutableTreeNode finishedNode = new DefaultMutableTreeNode(new LabeledValue(TransferConstants.downloaded, "已下载"));
        this.root.add(finishedNode);
        this.root.add(new DefaultMutableTreeNode(new LabeledValue(TransferConstants.recycled, "回收站")));

        this.treeModel.reload(this.root);
        //展开树节点
        AppUtil.expandAll(DownloadToolPanel.this, new TreePath(this.root));
    }
}
