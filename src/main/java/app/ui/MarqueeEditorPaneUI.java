package app.ui;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.html.HTMLDocument;

/**
 * Lays the marquee text out on one line: the text never wraps, so the HTML body, which is laid out
 * to the viewport's width, still gets the whole line, the editor is never narrower than its text
 * and the viewport scrolls the whole line.
 */
public class MarqueeEditorPaneUI extends BasicEditorPaneUI {

	public void installUI(JComponent c) {
		((HTMLDocument) ((JEditorPane) c).getDocument()).getStyleSheet().addRule("body {white-space: nowrap}");
		super.installUI(c);
	}

	public Dimension getMinimumSize(JComponent c) {
		// Minimum equals preferred, so a layout never squeezes the line.
		return getPreferredSize(c);
	}

}
