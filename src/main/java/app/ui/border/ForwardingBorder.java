package app.ui.border;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Draws the content component over the top edge of innerBorder, xOffset pixels from the left.
 * Mouse events on the host that land on the content are passed to it.
 */
public class ForwardingBorder implements Border, MouseListener, SwingConstants
  {
    int       xOffset = 5;
    Component content;
    JComponent    host;
    Rectangle contentBounds;
    Border    innerBorder;

    public ForwardingBorder( Component content, JComponent host, Border innerBorder )
    {
      this.content = content;
      this.host    = host;
      this.innerBorder = innerBorder;
      host.addMouseListener( this );
    }



    /**
     * Returns whether or not the border is opaque.
     * If the border is opaque it is responsible for filling in it's own
     * background when painting.
     */
    public boolean isBorderOpaque()
    {
      return true;
    }



    /**
     * Paints the border for the specified component with the
     * specified position and size.
     * @param c the component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param width the width of the painted border
     * @param height the height of the painted border
     */
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
      // Paint the inner border offset down by half of the extra top inset
      // taken by content.
      Insets contentInsets = innerBorder.getBorderInsets( c );
      // For example, an inner top inset of 2 and content 16 high give a border top of 16 and an
      // offset of 7. The inner line then runs through the middle of the content.
      int contentOffset = ( getBorderInsets( c ).top - contentInsets.top ) / 2;
      innerBorder.paintBorder( c, g, x, y + contentOffset, width, height - contentOffset );

      // Now paint content at the top of the border, xOffset from the left
      Dimension contentS = content.getPreferredSize();
      // Kept for forwardMouse. It stays null until the first paint, so events before then are
      // ignored.
      contentBounds = new Rectangle( xOffset, 0, contentS.width, contentS.height );

      SwingUtilities.paintComponent( g, content, ( Container )c, contentBounds );
    }



    /**
     * Returns the insets of this border.
     * @param c the component for which this border insets value applies
     */
    public Insets getBorderInsets( Component c )
    {
      // Borders top inset is either that of the inner border, or height
      // of content - whichever is larger.
      Dimension contentS = content.getPreferredSize();
      Insets borderInsets = innerBorder.getBorderInsets( c );
      borderInsets.top =  Math.max( borderInsets.top,  contentS.height );
      return borderInsets;
    }



    private void forwardMouse( MouseEvent e )
    {
      if ( contentBounds != null && contentBounds.contains( e.getX(), e.getY() ) )
      {
        Point point = e.getPoint();
        // Converts to content coordinates. Only x shifts because the content is drawn at y 0.
        point.translate( -xOffset, 0 );
        content.setBounds( contentBounds );
        content.dispatchEvent( new MouseEvent
                                   ( content,
                                     e.getID(),
                                     e.getWhen(),
                                     e.getModifiers(),
                                     point.x,
                                     point.y,
                                     e.getClickCount(),
                                     e.isPopupTrigger(),
                                     e.getButton() ) );
        // Content is only painted by this border, so let the host repaint it.
        if ( !content.isValid() )
        {
          host.repaint();
        }
      }
    }

    /**
     * Only click, enter, exit, press and release are forwarded. Motion events are not, since no
     * MouseMotionListener is registered.
     */
    public void mouseClicked( MouseEvent e )
    {
      forwardMouse( e );
    }

    public void mouseEntered( MouseEvent e )
    {
      forwardMouse( e );
    }

    public void mouseExited( MouseEvent e )
    {
      forwardMouse( e );
    }

    public void mousePressed( MouseEvent e )
    {
      forwardMouse( e );
    }

    public void mouseReleased( MouseEvent e )
    {
      forwardMouse( e );
    }
  }
