package app.codec;

import app.ui.render.StripedTableRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AppUtil
{
	/**
	 * Draws the numeric columns of the task tables: right-aligned, rows striped.
	 */
	public static final StripedTableRenderer numericRenderer = new StripedTableRenderer();

	/**
	 * Draws the time columns of the task tables: centred, rows striped.
	 */
	public static final StripedTableRenderer timeRenderer = new StripedTableRenderer();

	/**
	 * Both renderers are shared by every task table, so the alignment set here applies to all of
	 * them at once.
	 */
	static
	{
		numericRenderer.setHorizontalAlignment(JLabel.RIGHT);
		timeRenderer.setHorizontalAlignment(JLabel.CENTER);
	}

	/**
	 * Sets up Swing before the look and feel is installed and the first window is built: text is
	 * drawn anti-aliased.
	 */
	public static void initEnvironment()
	{
		// These are read when the toolkit first loads fonts, so they only take effect if set
		// before any Swing component exists.
		System.setProperty("awt.useSystemAAFontSettings", "on");
		System.setProperty("swing.aatext", "true");
	}

	/**
	 * The font labels are drawn with under the installed look and feel.
	 */
	public static Font defaultFont()
	{
		return UIManager.getFont("Label.font");
	}

	/**
	 * Makes the font the one every Swing component is drawn with, keeping each one's style and
	 * size.
	 */
	public static void setDefaultFont(String fontName)
	{
		// Only FontUIResource values are replaced; entries of any other type keep their value.
		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
			{
				Font font = (Font) value;
				// The replacement is still a FontUIResource, so a later look-and-feel change can
				// replace it in turn. Components already built keep their old font until their UI
				// is updated.
				UIManager.put(key, new FontUIResource(fontName, font.getStyle(), font.getSize()));
			}
		}
	}

	/**
	 * The window that holds the component, or null when it is in none.
	 */
	public static Window getOwnerWindow(Component component)
	{
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Fixes the component's preferred, minimum, maximum and current size.
	 */
	public static void setComponentSize(Component component, int width, int height)
	{
		Dimension size = new Dimension(width, height);
		component.setPreferredSize(size);
		component.setMinimumSize(size);
		component.setMaximumSize(size);
		component.setSize(size);
	}

	/**
	 * Shows the popup at (x, y) of the invoker; Swing moves it back on screen where it would run
	 * off.
	 */
	public static void showPopup(JPopupMenu popupMenu, Component invoker, int x, int y)
	{
		popupMenu.show(invoker, x, y);
	}

	/**
	 * Expands the path and every path below it.
	 */
	public static void expandAll(JTree tree, TreePath path)
	{
		// The last path element must be a TreeNode, else this throws ClassCastException. A leaf
		// has no children, so the recursion stops there. Depth of recursion equals the depth of
		// the tree.
		TreeNode node = (TreeNode) path.getLastPathComponent();
		for (Enumeration children = node.children(); children.hasMoreElements();)
		{
			expandAll(tree, path.pathByAddingChild(children.nextElement()));
		}
		tree.expandPath(path);
	}

	/**
	 * Closes the program from its tray menu: the window goes and the program exits, so the
	 * shutdown hooks save the settings.
	 */
	public static void closeWindow(Window window)
	{
		// System.exit does not return, so nothing after this call in the caller runs.
		window.dispose();
		System.exit(0);
	}
}
