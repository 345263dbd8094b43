/*
 * Renders a task's state as a centred icon. The task is looked up by row in the BaseTable rather
 * than taken from the cell value, and the Swing table model's row count is first synced to that
 * table. State 5 shows the fail icon, state 2 the upload or download icon by mode, state 3 stop
 * and state 0 wait; other states show no icon. Unselected rows use the striped even and odd
 * colours.
 */
package app.download.ui;

import app.download.TaskDetail;
import app.download.file.TransferConstants;
import app.ui.BaseTable;
import app.ui.render.StripedTableRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class StatusIconRenderer extends JLabel implements TableCellRenderer {
	BaseTable model;
	/**
	 * Loaded once per class from the images folder on the classpath.
	 */
	static Icon failIcon = new ImageIcon(StatusIconRenderer.class.getResource("/images/fail.png"));
	static Icon downIcon = new ImageIcon(StatusIconRenderer.class.getResource("/images/down.png"));
	static Icon uploadIcon = new ImageIcon(StatusIconRenderer.class.getResource("/images/upload.png"));
	
	static Icon stopIcon = new ImageIcon(StatusIconRenderer.class.getResource("/images/stop.png"));
	static Icon waitIcon = new ImageIcon(StatusIconRenderer.class.getResource("/images/wait.png"));
	
	public StatusIconRenderer(BaseTable model) {
		this.model = model;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		((DefaultTableModel) table.getModel()).setRowCount(this.model.getRowCount());
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setBackground(table.getBackground());
		TaskDetail task = (TaskDetail) this.model.getItemAt(row);
		// This label is reused across cells, so a missing task or a state without an icon shows none.
		setIcon(null);
		if (task == null) {
			return this;
		}
		switch (task.getState()) {
		case 5:
			setIcon(failIcon);
			break;
		case 2:
			if(task.getMode()==TransferConstants.MODE_UPLOAD)
				setIcon(uploadIcon);
			else
				setIcon(downIcon);
			break;
		case 3:
			setIcon(stopIcon);
			break;
		case 0:
			setIcon(waitIcon);
			break;
		default:
			break;
		}
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getSelectionForeground());
			// E.g. row 0 takes the even colour and row 1 the odd colour.
			if (row % 2 == 0) {
				setBackground(StripedTableRenderer.EVEN_ROW_COLOR);
			} else {
				setBackground(StripedTableRenderer.ODD_ROW_COLOR);
			}
		}
		return this;
	}
}
