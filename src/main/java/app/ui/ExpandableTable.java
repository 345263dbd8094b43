package app.ui;

import app.codec.AppUtil;
import app.ui.render.StripedTableRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * JTable over a DefaultTableModel whose rows are a list of items. Every cell, column 0 included, is
 * getCellValue(item, column); the numeric columns are drawn by AppUtil.numericRenderer, the time
 * columns by AppUtil.timeRenderer, the rest striped. The list grows and shrinks through addRow and
 * getValueAt(row), and removeRow(row) redraws one row.
 */
public abstract class ExpandableTable extends JTable {
	protected List rows = new ArrayList();
	protected DefaultTableModel model;

	public ExpandableTable() {
		this(JTable.AUTO_RESIZE_OFF);
	}

	public ExpandableTable(int autoResizeMode) {
		// The abstract getters run inside this constructor, before a subclass's own fields are
		// set.
		model = new DefaultTableModel(getColumnNames(), 0) {
			@Override
			public Object getValueAt(int row, int col) {
				Object item = getItemAt(row);
				// Column 0 is the item's value too; no row number is added here.
				return item == null ? null : getCellValue(item, col);
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		setModel(model);
		setAutoResizeMode(autoResizeMode);
		setDefaultRenderer(Object.class, new StripedTableRenderer());
		int[] widths = getColumnWidths();
		for (int i = 0; i < widths.length; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
		setRenderer(getNumericColumns(), AppUtil.numericRenderer);
		setRenderer(getTimeColumns(), AppUtil.timeRenderer);
	}

	private void setRenderer(int[] columns, TableCellRenderer renderer) {
		if (columns == null) return;
		for (int i = 0; i < columns.length; i++) {
			getColumnModel().getColumn(columns[i]).setCellRenderer(renderer);
		}
	}

	public abstract String[] getColumnNames();

	public abstract int[] getColumnWidths();

	/** Columns drawn right-aligned as numbers; null for none. */
	public abstract int[] getNumericColumns();

	/** Columns drawn centred; null for none. */
	public abstract int[] getTimeColumns();

	public abstract Object getCellValue(Object item, int col);

	public List getRows() {
		return rows;
	}

	/** Shows this list; the table keeps it and reads it on every refresh. */
	public void setData(List data) {
		rows = data;
		clear();
	}

	public Object getItemAt(int row) {
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	/** Adds the item as the last row. */
	public synchronized void addRow(Object item) {
		rows.add(item);
		clear();
	}

	/** Takes the item of that row out of the table and gives it back. */
	public synchronized Object getValueAt(int row) {
		// A row outside the list throws IndexOutOfBoundsException. The rows after it move up one.
		Object item = rows.remove(row);
		clear();
		return item;
	}

	/** Redraws one row (刷新表格); nothing is removed. */
	public void removeRow(int row) {
		// A row outside the model is ignored.
		if (row >= 0 && row < model.getRowCount()) {
			model.fireTableRowsUpdated(row, row);
		}
	}

	/** Redraws the whole table from the list. */
	public void clear() {
		// The model's own storage only carries the count; every cell is read from rows.
		model.setRowCount(rows.size());
		model.fireTableDataChanged();
	}
}
