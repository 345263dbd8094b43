/*
 * Paints an 8-pixel square icon, a black outline with a horizontal bar across its middle.
 * Afterwards the caller's Graphics color is restored, so the caller's next drawing is unaffected.
 */
package app.ui.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class MinusIcon implements Icon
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
      // SIZE / 2 is 4, so the bar runs at y + 4.
      g.drawLine( x, y + SIZE / 2, x + SIZE, y + SIZE / 2 );
      g.setColor( callerColor );
    }
  }
