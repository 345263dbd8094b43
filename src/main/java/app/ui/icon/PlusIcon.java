/*
 * Paints the same black 8-pixel square outline as the minus icon, crossed by a horizontal and a
 * vertical bar through its center. Afterwards the caller's color is put back on the Graphics.
 */
package app.ui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class PlusIcon implements Icon
  {
    public static final int SIZE = 8;

    public int getIconHeight()
    {
      return SIZE;
    }

    public int getIconWidth()
    {
      return SIZE;
    }

    public void paintIcon( Component c, Graphics g, int x, int y )
    {
      Color callerColor = g.getColor();
      g.setColor( Color.BLACK );
      g.drawRect( x, y, SIZE, SIZE );
      g.drawLine( x, y+SIZE/2, x+SIZE, y+SIZE/2 );
      // This vertical stroke at x + 4 is the only difference from MinusIcon.
      g.drawLine( x+SIZE/2, y, x+SIZE/2, y+SIZE );
      g.setColor( callerColor );
    }
  }
