package app.ui;

import app.codec.AppUtil;
import app.ui.render.StripedTableRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * JTable over a DefaultTableModel whose rows are a list of items. Column 0 shows the row number;
 * every other cell is getCellValue(item, column). The numeric columns are drawn by
 * AppUtil.numericRenderer, the time columns by AppUtil.timeRenderer, the rest striped.
 */
public abstract class BaseTable extends JTable {
  protected List rows = new ArrayList();
  protected DefaultTableModel model;

  public BaseTable(int autoResizeMode) {
    // The abstract getters run inside this constructor, before a subclass's own fields are set, so
    // their answers must not depend on those fields.
    model = new DefaultTableModel(getColumnNames(), 0) {
      public Object getValueAt(int row, int col) {
        Object item = getItemAt(row);
        if (item == null) return null;
        // Column 0 counts from 1: row 0 shows 1.
        return col == 0 ? new Integer(row + 1) : getCellValue(item, col);
      }

      public boolean isCellEditable(int row, int col) {
        return isEditableColumn(col).booleanValue();
      }

      public void setValueAt(Object value, int row, int col) {
        setValue(value, row, col);
        fireTableCellUpdated(row, col);
      }

      // Taken from row 0's value, so an empty table reports Object for every column.
      public Class getColumnClass(int col) {
        Object value = getValueAt(0, col);
        return value == null ? Object.class : value.getClass();
      }
    };
    setModel(model);
    setAutoResizeMode(autoResizeMode);
    setDefaultRenderer(Object.class, new StripedTableRenderer());
    // Renderers and widths go on after setModel, which builds the columns afresh. getColumnWidths
    // must not list more columns than there are.
    getColumnModel().getColumn(0).setCellRenderer(new RowNumberRenderer(this));
    int[] widths = getColumnWidths();
    for (int i = 0; i < widths.length; i++) {
      getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
    }
    setRenderer(getNumericColumns(), AppUtil.numericRenderer);
    setRenderer(getTimeColumns(), AppUtil.timeRenderer);
  }

  private void setRenderer(int[] columns, javax.swing.table.TableCellRenderer renderer) {
    if (columns == null) return;
    for (int col : columns) {
      getColumnModel().getColumn(col).setCellRenderer(renderer);
    }
  }

  public abstract String[] getColumnNames();

  public abstract int[] getColumnWidths();

  /** Columns drawn right-aligned as numbers; null for none. */
  public abstract int[] getNumericColumns();

  /** Columns drawn centred as times; null for none. */
  public abstract int[] getTimeColumns();

  /** The value of the item in that column (1 and up). */
  public abstract Object getCellValue(Object item, int col);

  public Boolean isEditableColumn(int col) {
    return Boolean.FALSE;
  }

  /** Stores an edited cell; only editable columns get here, and by default there are none. */
  public void setValue(Object value, int row, int col) {
    throw new UnsupportedOperationException(getColumnName(col));
  }

  public List getRows() {
    return rows;
  }

  /** Shows this list; the table keeps it and reads it on every refresh. */
  public void setData(List data) {
    rows = data;
    refreshAll();
  }

  public void refreshAll() {
    // The model's own row storage only carries the count; every cell is read from rows.
    model.setRowCount(rows.size());
    model.fireTableDataChanged();
  }

  public void updateRow(int row) {
    if (row >= 0 && row < model.getRowCount()) {
      model.fireTableRowsUpdated(row, row);
    }
  }

  public Object getItemAt(int row) {
    return row >= 0 && row < rows.size() ? rows.get(row) : null;
  }

  public Object getSelectedItem() {
    return getItemAt(getSelectedRow());
  }

  /** Takes the selected item out of the list and gives it back; the caller refreshes. */
  public Object removeSelected() {
    // Needs a selected row: with none, remove(-1) throws IndexOutOfBoundsException.
    return rows.remove(getSelectedRow());
  }
}
