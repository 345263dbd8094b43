/*
 * Builds one accordion entry: a 20-pixel header button and, once setList is called, a scroll pane
 * below it holding a SelectableLabelList. Pressing the button asks the parent Accordion to expand
 * this item's position. The Accordion's layout then calls setBounds, which hides the scroll pane
 * when the item is collapsed to 21 pixels. getText, getSelectedIndex and getItemCount forward to
 * the list, so they need setList to have run first.
 */
package app.ui.accordion;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>
 * 这是”手风琴“的一个单项
 * </p>
 */
public class ItemPanel extends JPanel
  {
    JButton button = new JButton();
    /**
     * Written by Accordion.addItem; stays 1 until then.
     */
    int position = 1; //在手风琴中的序号，从1开始
    SelectableLabelList list = null;
    JScrollPane scrollPane = null;

    public ItemPanel()
    {
      button.setFocusable( false );
      button.setBackground( new Color( 236, 216, 175 ) );
      button.setText("item name");
      button.setCursor( new Cursor( Cursor.HAND_CURSOR ));
      button.addMouseListener( new MouseAdapter()
      {
        public void mousePressed( MouseEvent e )
        {
          select();
        }
      });
      this.setLayout( null );
      add( button );
    }

    public ItemPanel( String itemName ) {
      this();
      setText( itemName );
    }

    public void select() {
      // The cast needs this panel to have been added to an Accordion.
      Accordion owner = (Accordion)getParent();
      owner.expand( position );
    }

    public void setBounds( int x, int y, int w, int h )
    {
      super.setBounds( x, y, w, h );
      button.setBounds( 0, 0, this.getWidth(), 20 );

      if(scrollPane!=null){
        // 21 is the collapsed height Accordion gives to items that are not expanded; any other
        // height shows the list under the 20-pixel button.
        if(h==21){
        scrollPane.setVisible(false);
        }else{
        scrollPane.setVisible( true );
        scrollPane.setBounds( 0, 20, this.getWidth(), this.getHeight()-20 );
      }
    }
    }

    public void setButtonColor( Color color ) {
      button.setBackground( color );
    }

    public void setIndex( int index ) {
      position = index;
    }

    public void setText( String text ) {
      button.setText( text );
    }

    public void setList( SelectableLabelList list )
    {
      this.list = list;
      this.list.setOwner( this );
      // The vertical bar appears only when needed and horizontal scrolling is off, so labels are
      // sized to the visible width.
      scrollPane = new JScrollPane( list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      this.add( scrollPane );
    }

    public String getText(){
      return list.getSelectedText();
    }

    public int getSelectedIndex() {
      return list.getSelectedIndex();
    }

    public int getItemCount() {
      // Counts the list's child components, which are all labels added with addLabel.
      return list.getComponentCount();
    }

    public SelectableLabelList getList(){
      return list;
    }
  }
