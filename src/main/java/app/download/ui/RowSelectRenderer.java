package app.download.ui;

import app.ui.render.StripedTableRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a row's first column as a tick box that is ticked while the row is selected in the given
 * table, so the selected tasks stand out.
 */
public class RowSelectRenderer extends JCheckBox implements TableCellRenderer {
	JTable table;

	public RowSelectRenderer(JTable table) {
		this.table = table;
		setHorizontalAlignment(CENTER);
		// Opaque, so the background set for each row is painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The tick follows the selection of the table passed to the constructor; the colours
		// follow the table being drawn.
		setSelected(this.table.isRowSelected(row));
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			// Unselected rows keep StripedTableRenderer's stripes: even rows one colour, odd rows
			// the other.
			setBackground(row % 2 == 0 ? StripedTableRenderer.EVEN_ROW_COLOR : StripedTableRenderer.ODD_ROW_COLOR);
		}
		return this;
	}
}
