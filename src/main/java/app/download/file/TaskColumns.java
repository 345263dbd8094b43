/*
 * Holds column titles for the task tables, each paired with a widths array of the same length, so
 * an index into one matches the other. The full sets have fourteen columns and differ only in the
 * date title (download, upload, or either). The two eight-column sets differ in the time title,
 * and the last set has four columns.
 */
package app.download.file;

public interface TaskColumns {
	String[] columnNames = { "序号", "状态", "文件名", "文件大小", "网盘", "完成数", "百分比", "速度", "用时", "剩余时间",
			"重试", "下载日期", "存放路径", "备注" };
	int columnWidths[] = { 30, 30, 320, 70, 100, 70, 50, 85, 60, 60, 30, 130, 200,250 };

	String[] uploadColumnNames = { "序号", "状态", "文件名", "文件大小", "网盘", "完成数", "百分比", "速度", "用时", "剩余时间",
			"重试", "上传日期", "存放路径", "备注" };
	int[] uploadColumnWidths = { 30, 30, 320, 70, 100, 70, 50, 85, 60, 60, 30, 130, 200,250 };

	String[] transferColumnNames = { "序号", "状态", "文件名", "文件大小", "网盘", "完成数", "百分比", "速度",
			"用时", "剩余时间", "重试", "上传/下载日期", "存放路径", "备注" };
	int[] transferColumnWidths = { 30, 30, 320, 70, 100, 70, 50, 85, 60, 60, 30, 130, 200,250 };

	String[] compactColumnNames = { "序号", "文件名", "文件大小", "网盘", "速度", "用时", "上传时间", "路径" };
	int[] compactColumnWidths = { 30, 320, 65, 100, 85, 60, 130, 300 };

	String[] downloadColumnNames = { "序号", "文件名", "文件大小", "网盘", "速度", "用时", "下载时间", "路径" };
	int[] downloadColumnWidths = { 30, 320, 65, 100, 85, 60, 130, 300 };

	String[] pathColumnNames = { "序号", "文件名", "文件大小", "路径" };
	int[] pathColumnWidths = { 30, 320, 65, 400 };

}
