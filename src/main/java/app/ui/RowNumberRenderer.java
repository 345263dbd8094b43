/*
 * Renders a 1-based row number styled like the header of the table given at construction, for use
 * as a row-number column. Selection and row count come from that table, while the table passed to
 * each render call supplies the selection colours and has its row count matched to the main table.
 */
package app.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import app.ui.render.StripedTableRenderer;

public class RowNumberRenderer extends JLabel implements TableCellRenderer {
    /**
     * Main table whose rows are numbered; it can differ from the table being rendered.
     */
    JTable table;

    public RowNumberRenderer(JTable table) {
        this.table = table;
    }

    /**
     * Each call first resizes the rendered table's model, which must be a DefaultTableModel, to
     * the main table's row count, so the number column keeps one row per main row.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        ((DefaultTableModel) table.getModel()).setRowCount(this.table
                .getRowCount());
        JTableHeader header = this.table.getTableHeader();
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(CENTER);

        Font font = header.getFont();

        if (isRowSelected(row)) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
            setFont(font);
            setText((String.valueOf(row + 1)));
        } else {
            setForeground(header.getForeground());
            setFont(font);
            setText((String.valueOf(row + 1)));
            // Unselected rows alternate stripe colours: row 0 shows "1" on the even colour, row 1
            // shows "2" on the odd colour.
            if (row % 2 == 0) {
                setBackground(StripedTableRenderer.EVEN_ROW_COLOR);
            } else {
                setBackground(StripedTableRenderer.ODD_ROW_COLOR);
            }
        }
        setBorder(null);

        return this;
    }

    /**
     * Scans the main table's selected indices in turn; with no selection it returns false.
     */
    private boolean isRowSelected(int row) {
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == row)
                return true;
        }
        return false;
    }

}
