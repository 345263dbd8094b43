package app.task;

/**
 * What a running task asks of the table that lists it. The names are the ones the tasks call;
 * each line below says what the call does.
 */
public interface TableOperations
{
	/**
	 * 刷新表格: redraws that row with the task's current figures. The row stays.
	 */
	public abstract void removeRow(int row);

	/**
	 * The selected row, or -1 when none is selected.
	 */
	public abstract int getSelectedRow();

	/**
	 * Takes the item at that row out of the table and gives it back; the rows after it move up.
	 */
	public abstract Object getValueAt(int row);

	/**
	 * Redraws the whole table after its items changed.
	 */
	public abstract void clear();

	/**
	 * Adds the item as the table's last row.
	 */
	public abstract void addRow(Object item);
}
