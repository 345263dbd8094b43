/*
 * Lists posts where each row is one comma-separated string. Field 0 is shown as the name, field 1
 * as the date, and field 2 is the address opened in the browser. A double click or the caller's
 * button opens the selected row.
 */
package app.forum.ui.dialog;

import app.download.file.UpdateHelper;
import app.ui.BaseTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class PostTable extends BaseTable {
	public PostTable(){
		super(JTable.AUTO_RESIZE_OFF);
		setToolTipText("双击打开论坛帖子");
		addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e){
				// An even click count counts as a double click, so a fourth click opens the post
				// again.
				if(e.getClickCount()%2==0)openPost();
			}
		});
	}

	public void openPost(){
		// With no selection getSelectedRow is -1 and nothing opens. A selected row needs at least
		// three fields, or indexing [2] fails.
		if(getSelectedRow()>-1){
			String detail=(String)getRows().get(getSelectedRow());
			UpdateHelper.openInBrowser(detail.split(",")[2]);
		}
	}
	@Override
	public int[] getNumericColumns() {
		return new int[]{2};
	}

	@Override
	public int[] getTimeColumns() {
		return null;
	}

	@Override
	public int[] getColumnWidths() {
		return new int[]{35,180,100};
	}

	@Override
	public String[] getColumnNames() {
		return new String[]{"序号","软件名称","发布日期"};
	}

	@Override
	public Object getCellValue(Object obj, int column) {
		String[] values=((String)obj).split(",");
		switch(column){
		case 1: return values[0];
		// Every column other than 1, including 0 and 2, reads field 1.
		default:return values[1];
		}
	}

}
