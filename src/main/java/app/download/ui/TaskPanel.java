/*
 * Builds the main panel: the toolbar on top, and below it a horizontal split with the tree, 150 px
 * wide, beside a vertical split of the top panel over the scrollable log view.
 */
package app.download.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class TaskPanel extends JPanel {
	public TaskPanel(ForumWindow window) {
		super();
		setLayout(new BorderLayout());
		
		add(window.toolbar, BorderLayout.NORTH);
		
		JScrollPane logPane = new JScrollPane(window.logView);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, window.topPanel, logPane);
		// Leaves about 250 px for the log view, based on the window height at construction time.
		split.setDividerLocation(window.getHeight() - 250);
		split.setDividerSize(1);
		
		JSplitPane split2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(window.tree), split);
		
		split2.setContinuousLayout(true);
		// The one-touch arrows let the user collapse the tree side in one click.
		split2.setOneTouchExpandable(true);
		split2.setDividerLocation(150);
		add(split2, BorderLayout.CENTER);
		
		// Selects tree row 1 so a view is chosen as soon as the panel exists.
		window.tree.setSelectionRow(1);
	}
}
