package app.ui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Lays the marquee text out on one line: the editor is never narrower than its text, so the
 * viewport does not wrap it and scrolls the whole line.
 */
public class MarqueeEditorPaneUI extends BasicEditorPaneUI {

	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

}
