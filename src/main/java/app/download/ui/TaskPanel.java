package app.download.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class TaskPanel extends JPanel {
	public TaskPanel(ForumWindow model) {
		super();
		setLayout(new BorderLayout());
		
		add(model.toolbar, BorderLayout.NORTH);
		
		JScrollPane s = new JScrollPane(model.logView);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, model.topPanel, s);
		// Leaves about 250 px for the log view, based on the window height at construction time.
		split.setDividerLocation(model.getHeight() - 250);
		split.setDividerSize(1);
		
		JSplitPane split2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(model.tree), split);
		
		split2.setContinuousLayout(true);
		split2.setOneTouchExpandable(true);
		split2.setDividerLocation(150);
		add(split2, BorderLayout.CENTER);
		
		// The tree's second row starts selected.
		model.tree.setSelectionRow(1);
	}
}
