/*
 * Renders table cells with alternating row backgrounds and no border before passing them to the
 * default renderer, which fills in the value.
 */
package app.ui.render;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StripedTableRenderer extends DefaultTableCellRenderer
  {
    public static final Color EVEN_ROW_COLOR = Color.white;
    public static final Color ODD_ROW_COLOR  = new Color( 240, 240, 240 );
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
      // 根据行号交替设置背景色，为表格隔行着色，并去掉边框(border)
      if ( row % 2 == 0 )
      {
        // Even rows, starting at row 0, are white; row 3 gives a remainder of 1 and gets the gray.
        setBackground( EVEN_ROW_COLOR );
      }
      else
      {
        setBackground( ODD_ROW_COLOR );
      }
      setBorder( null );
      // DefaultTableCellRenderer's setBackground records the stripe color as its unselected
      // background, which this super call applies; selected rows still take the table's selection
      // color.
      return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    }
  }
