/*
 * Reads and writes text and images on an AWT Clipboard. Each system-clipboard method fetches the
 * Toolkit's system clipboard and passes it to the matching method that takes a clipboard. The
 * readers check for a flavor before fetching its data and turn any exception into null, so callers
 * cannot tell an empty clipboard, a different flavor and a failure apart. The writers install a
 * new Transferable with a null owner, which replaces whatever the clipboard held.
 */
package app.codec;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ClipboardUtil
{
	/**
	 * Returns the string flavor's data, or null when the clipboard holds nothing, holds no string,
	 * or throws while being read.
	 */
	public static String getClipboardText(Clipboard clipboard)
	{
		Transferable contents;
		try
		{
			// The requestor argument is passed as null.
			contents = clipboard.getContents(null);
			if (contents == null)
				return null;
			if (contents.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				return (String) contents.getTransferData(DataFlavor.stringFlavor);
			}
			return null;
		} catch (Exception e)
		{
			return null;
		}
	}

	public static String getSystemClipboardText()
	{
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		return getClipboardText(systemClipboard);
	}

	public static void setClipboardText(Clipboard clipboard, String p_str)
	{
		StringSelection stringSelection = new StringSelection(p_str);
		// A null owner means no lostOwnership callback when another program takes the clipboard.
		clipboard.setContents(stringSelection, null);
	}

	public static void setSystemClipboardText(String p_str)
	{
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		setClipboardText(systemClipboard, p_str);
	}

	/**
	 * Same steps as getClipboardText but for imageFlavor, and with the same null results.
	 */
	public static Image getClipboardImage(Clipboard clipboard)
	{
		Transferable contents;
		try
		{
			contents = clipboard.getContents(null);
			if (contents == null)
				return null;
			if (contents.isDataFlavorSupported(DataFlavor.imageFlavor))
			{
				return (Image) contents.getTransferData(DataFlavor.imageFlavor);
			}
			return null;
		} catch (Exception e)
		{
			return null;
		}

	}

	public static Image getSystemClipboardImage()
	{
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		return getClipboardImage(systemClipboard);
	}

	/**
	 * The anonymous Transferable offers only imageFlavor and keeps the image reference it was
	 * given, returning that same object from getTransferData.
	 */
	public static void setClipboardImage(Clipboard clipboard, final Image p_image)
			throws UnsupportedFlavorException
	{
		Transferable trans = new Transferable()
		{
			final Image image = p_image;

			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[]
				{ DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
			{
				if (isDataFlavorSupported(flavor))
				{
					return image;
				}
				// Any flavor other than imageFlavor is refused here.
				throw new UnsupportedFlavorException(flavor);
			}
		};
		clipboard.setContents(trans, null);

	}

	public static void setSystemClipboardImage(Image p_image) throws UnsupportedFlavorException
	{
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		setClipboardImage(systemClipboard, p_image);
	}
}
