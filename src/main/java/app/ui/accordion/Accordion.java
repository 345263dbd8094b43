/*
 * Stacks ItemPanel children in a null-layout panel so that one item expands to fill the leftover
 * height and the others collapse to 21-pixel header strips. addItem registers each item with a
 * 1-based position. Pressing an item's header calls expand with that position, and every setBounds
 * re-runs the layout for the remembered expandedIndex. getExpandedIndex and getSelectedText turn
 * that 1-based value into a 0-based list index.
 */
package app.ui.accordion;

import app.codec.AppUtil;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <p>
 *   “手风琴”的格式
 * </p>
 */
public class Accordion extends JPanel
  {
    /**
     * 1-based position of the expanded item; the default of 1 expands the first item added.
     */
    int expandedIndex = 1;
    Vector items = new Vector( 10 );

    public Accordion() {
      this.setBackground( Color.white );
      this.setLayout( null );
    }

    public ItemPanel getItem( int i ) {
      return ( ItemPanel )items.get( i );
    }

    /**
     * Items before the 1-based index are stacked from the top, the chosen item gets accH minus 21
     * for each other item, and later items sit at the bottom. With 3 items in a 300-pixel panel
     * and index 2, item 0 lands at y 0, item 1 at y 21 with height 258, and item 2 at y 279.
     */
    public void expand( int index )
    {
      if ( items.size() == 0 )
      {
        return;
      }
      expandedIndex = index;
      int accW = this.getWidth();
      int accH = this.getHeight();
      int itemH = 21;
      int i = 0;
      for ( i = 0; i < index - 1; i++ )
      {
        ( ( ItemPanel )items.get( i )).setBounds( 0, itemH* i , accW, itemH );
      }
      ( ( ItemPanel )items.get( i )).setBounds( 0, itemH* i, accW, accH - itemH*(items.size()-1) );
      // Here i restarts at index, the 0-based slot just after the expanded item, and each
      // following header is anchored to the bottom edge.
      for ( i = index; i < items.size(); i++ )
      {
        ( ( ItemPanel )items.get( i )).setBounds( 0, accH - itemH * ( items.size() - i ), accW, itemH );
      }
    }

    /**
     * Subtracts one from the 1-based expandedIndex, then returns the selected label text from that
     * item's list.
     */
    public String getSelectedText() {
      return ((ItemPanel)items.get( expandedIndex-1 )).getText();
    }

    public void setBounds( int x, int y, int w, int h )
    {
      super.setBounds( x, y, w, h );
      // Re-running the layout on each resize keeps the expanded item filling the new height.
      expand( expandedIndex );
    }

    public void addItem( ItemPanel item ) {
      items.add( item );
      this.add( item );
      // The position is the new list size, so the first item added gets 1, matching the 1-based
      // index expand expects.
      item.setIndex( items.size() );
    }

    public static void main( String[] args )
    {
      AppUtil.initEnvironment();
      JFrame frame = new JFrame( "test" );
      Accordion accordion = new Accordion();

      SelectableLabelList list = new SelectableLabelList();
      list.addLabel( "中aaaaaaaaaaaaaaaaaaaaaaaaaaa" );
      list.addLabel( "国" );
      list.addLabel( "人" );
      list.addLabels( new String[] { "dd", "aa", "tt" } );
      ItemPanel test = new ItemPanel( "CCTV" );
      accordion.addItem( test );
      test.setList( list );

      list = new SelectableLabelList();
      list.addLabel( "中" );
      list.addLabel( "国aaaa" );
      list.addLabel( "人" );
      test = new ItemPanel( "地方台" );
      test.setList( list );
      accordion.addItem( test );

      accordion.expand( 2 );
      frame.getContentPane().add( accordion );
      frame.setSize( 400, 300 );
      frame.setVisible( true );
    }

    public int getExpandedIndex() {
      return expandedIndex - 1;
    }
  }
