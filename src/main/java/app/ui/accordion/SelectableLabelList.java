/*
 * Lays out a vertical BoxLayout column of opaque, centered JLabels in which a mouse press
 * highlights one label. The row under the pointer is the press's y divided by rowHeight.
 * paintComponent records rowHeight from the first label on first paint, so rows are treated as
 * equal height and presses before that paint change nothing. The previously highlighted label is
 * reset to the panel background, and selectedIndex keeps the 0-based choice.
 */
package app.ui.accordion;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>
 * 标签的容器，可以选择性控制其上的单个标签
 * </p>
 */
public class SelectableLabelList extends JPanel
  {
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedIndex = -1;
    private Color selectionColor = new Color( 212, 236, 200 );
    int rowHeight = -1;
    private Font labelFont;
    private ItemPanel owner;

    public SelectableLabelList() {
      setLayout( new BoxLayout(this, BoxLayout.Y_AXIS));
      this.addMouseListener( new MouseAdapter()
      {
        public void mousePressed( MouseEvent e )
        {
          // With rowHeight 20, a press at y 45 picks row 2; a press below the last label fails the
          // count check and changes nothing.
          if( e.getY() / rowHeight <= getComponentCount() -1 && rowHeight!=-1){
            JLabel selectedLabel = (JLabel)getComponent( e.getY() / rowHeight );
            selectedLabel.setBackground( selectionColor );

            // Pressing the already selected row leaves its highlight in place.
            if( selectedIndex!=-1 && selectedIndex!=e.getY() / rowHeight)
              ((JLabel)getComponent(selectedIndex)).setBackground( getBackground() );

            selectedIndex = e.getY() /rowHeight;
          }
        }
      });
    }

    protected void paintComponent( Graphics g )
    {
      super.paintComponent( g );
      for(int i=0; i<this.getComponentCount(); i++){
        JLabel component = (JLabel)getComponent( i );
        // Only the first label's height is captured; later paints keep it.
        if(rowHeight==-1)
          rowHeight = component.getHeight();
        // Stretching each label to the panel width makes the highlight span the whole row.
        component.setSize( new Dimension( getWidth(), component.getHeight() ) );
      }
    }

    public void addLabel( String label ) {
      JLabel newLabel = new JLabel( label, JLabel.CENTER );
      newLabel.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
      // The font applies only to labels added after setLabelFont.
      if(labelFont!=null)
        newLabel.setFont( labelFont );
      newLabel.setOpaque( true );
      add(newLabel);
    }

    public void addLabels( String[] labels ) {
      for(int i=0; i<labels.length; i++)
        addLabel( labels[i] );
    }

    public void setSelectionColor( Color color ) {
      selectionColor = color;
    }

    public void setLabelFont( Font font ) {
      labelFont = font;
    }

    public void setOwner( ItemPanel owner ) {
      this.owner = owner;
    }

    public Color getSelectionColor() {
      return selectionColor;
    }

    public Font getLabelFont() {
      return labelFont;
    }

    public int getSelectedIndex() {
      return selectedIndex;
    }

    public String getSelectedText() {
      // Needs a current selection, so selectedIndex must name an existing label.
      return ((JLabel)getComponent( selectedIndex )).getText();
    }
  }
