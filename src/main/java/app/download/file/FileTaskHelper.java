/*
 * Turns tasks into bracketed text records and back, builds upload tasks from local files, and
 * joins a finished download's cached parts into one file. serializeTask wraps each group with
 * wrapField and splits fields by SEPARATOR, and parseTask reads that layout back, so the two must
 * change together. mergeTaskParts picks a free output name, appends each cached part, then deletes
 * the cache, and requireInside checks every path it opens.
 */
package app.download.file;

import app.codec.CommonUtils;
import app.codec.FileChunker;
import app.codec.RecordParser;
import app.download.DownloadTask;
import app.download.ExtendedTask;
import app.download.TaskSnapshot;
import app.model.ChunkRecord;
import app.model.TaskNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileTaskHelper extends CommonUtils {
	public static final String SEPARATOR = "|-|";

	/**
	 * Joins cached parts in child order into a new file in the task directory, then empties and
	 * removes the cache directory. Returns false when a part cannot be read or the file written.
	 */
	public static boolean mergeTaskParts(ExtendedTask multiTask, int bufferSize) {

		BufferedOutputStream outputStream = null;
		try {
			File targetDir = new File(multiTask.getDirectory());
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			String fileName = multiTask.getFileName();
			File outputFile = new File(multiTask.getDirectory() + File.separator + fileName);
			// Without a dot after the first character, dotPos is the name's length and the suffix
			// is empty, so "readme" becomes "readme(1)".
			int dotPos = fileName.lastIndexOf(".") > 0 ? fileName.lastIndexOf(".") : fileName.length();

			if (dotPos > 0) {
				String suffix = fileName.substring(dotPos);
				String prefix = "", tag = fileName.substring(dotPos - 1, dotPos);
				int index = 1;

				// A name ending in "(n)" before its suffix restarts numbering from n: with
				// "a(2).txt" taken, the loop retries that name and then takes "a(3).txt", while a
				// non-numeric "(x)" falls back to 1.
				if (tag.equals(")") && fileName.lastIndexOf("(", dotPos) > -1) {
					int pos = fileName.lastIndexOf("(", dotPos);
					prefix = fileName.substring(0, pos);
					try {
						index = Integer.parseInt(fileName.substring(pos + 1, dotPos - 1));
					} catch (NumberFormatException ex) {
						index = 1;
					}
				} else {
					prefix = fileName.substring(0, dotPos);
				}
				while (outputFile.exists()) {
					outputFile = new File(multiTask.getDirectory() + File.separator + prefix + "(" + (index++) + ")" + suffix);
				}
			}
			// A name resolving outside the task directory throws here, before anything is opened,
			// and the catch below turns that into false.
			requireInside(multiTask.getDirectory(), outputFile);

			fileName = outputFile.getName();
			outputStream = new BufferedOutputStream(
					new FileOutputStream(multiTask.getDirectory() + File.separator + fileName));

			// The cache directory is named from the start time via parseDateTime, so parts are
			// found only under the start time they were cached with.
			String cacheDir = CommonUtils.getUserTempDir() + File.separator
					+ CommonUtils.parseDateTime("yyyy-MM-dd HH:mm:ss", multiTask.getStartTime());

			byte[] bytes = new byte[bufferSize];
			// Parts are appended in getChildren order through one shared buffer, and a single-part
			// task reads one cached file carrying the task's own name.
			if (multiTask.isMultiPart()) {
				TaskNode[] tasks = multiTask.getChildren();
				for (TaskNode task : tasks) {
					copyPartToStream(cacheDir, ((DownloadTask) task).getFileName(), bytes, outputStream);
				}
			} else {
				copyPartToStream(cacheDir, multiTask.getFileName(), bytes, outputStream);
			}

			// Closing flushes every byte before the cache is removed, and the directory is deleted
			// only after its direct files, since File.delete removes only empty directories.
			outputStream.close();
			File destDir = new File(cacheDir);
			File[] cacheFiles = destDir.listFiles();
			for (File cacheFile : cacheFiles) {
				cacheFile.delete();
			}
			destDir.delete();
			return true;
		} catch (Exception ex) {
			ex.fillInStackTrace();
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
			}
			return false;
		}

	}

	/**
	 * Appends one cached part after checking that its name stays inside cacheDir; errors reach
	 * mergeTaskParts, and the input is closed either way.
	 */
	private static void copyPartToStream(String cacheDir, String fileName, byte[] bytes, BufferedOutputStream outputStream) throws Exception {
		BufferedInputStream inputStream;
		File cacheFile = requireInside(cacheDir, new File(cacheDir + File.separator + fileName));
		inputStream = new BufferedInputStream(new FileInputStream(cacheFile));
		int count = 0;
		try {
			while ((count = inputStream.read(bytes, 0, bytes.length)) != -1) {
				outputStream.write(bytes, 0, count);
			}
			outputStream.flush();
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Normalizing removes "." and "..", so with dir "/d" the name "../x" becomes "/x" and throws;
	 * startsWith compares whole components, so "/d2/x" fails too, and a path equal to the
	 * directory itself is refused.
	 */
	private static File requireInside(String dirPath, File file) {
		Path base = new File(dirPath + File.separator).getAbsoluteFile().toPath().normalize();
		Path target = file.getAbsoluteFile().toPath().normalize();
		if (!target.startsWith(base) || target.equals(base)) {
			throw new IllegalArgumentException("File name resolves outside of " + dirPath + ": " + file.getPath());
		}
		return file;
	}

	/**
	 * FileChunker splits the file by partSize, and sub-tasks are added only when there is more
	 * than one chunk, so a small file stays a childless task. The start time uses the same pattern
	 * mergeTaskParts passes to parseDateTime.
	 */
	public static void fillTaskFromFile(ExtendedTask task, File file, long partSize, String targetUrl,
			String saveDir) {
		List<ChunkRecord> parts = FileChunker.splitIntoChunks(file.getName(),
				file.length(), partSize, targetUrl);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		task.setTaskType(TransferConstants.MODE_UPLOAD);
		task.setSegmented(false);
		task.setFileName(file.getName());
		task.setTotalBytes(file.length());
		task.setPath(file.getPath());
		task.setDirectory(saveDir);
		task.setStartTime(format.format(new Date()));
		if (parts.size() > 1) {
			for (int i = 0; i < parts.size(); i++) {
				ChunkRecord part = parts.get(i);
				DownloadTask info = new DownloadTask();
				info.setTaskType(TransferConstants.MODE_UPLOAD);
				info.setFileName(part.getName());
				info.setSegmented(true);
				info.setTotalBytes(part.getSize());
				info.setSource(part.getSource());
				info.setPath("");
				info.setDirectory(saveDir);
				info.setPriority(part.getPriority());
				info.setStartTime("");
				info.setEndTime(-1L);
				info.setStartMillis(-1L);
				task.addSubTask(info);
			}
		}
	}

	/**
	 * Holds both the full serialization and the base form without the part count.
	 */
	public static TaskSnapshot toRecord(ExtendedTask task) {
		TaskSnapshot record = new TaskSnapshot();
		// Only this full form carries the child count that parseTask checks; chunkInfo lacks it.
		record.setRecord(serializeTask(task));
		record.setFileName(task.getFileName());
		record.setUrl(task.getUrl());
		record.setId(task.getTaskId());
		record.setSavePath(task.getDirectory());
		record.setChunkInfo(serializeTaskBase(task));
		record.setStatus(String.valueOf(task.getState()));
		record.setTotalBytes(task.getTotalBytes());
		record.setStartTime(task.getStartTime());
		record.setProgress(task.getProgress());
		record.setComment(task.getRemark());

		return record;
	}

	/**
	 * Layout is [<taskId|-|creator>][<directory>][<fileName|-|totalBytes|-|parts>], then one
	 * six-field group per sub-task, or one for the task itself; parseTask reads it back.
	 */
	public static String serializeTask(ExtendedTask task) {
		String partGroups = "";
		String header = wrapField(task.getTaskId() + SEPARATOR + task.getCreator())
				+ wrapField(task.getDirectory())
				+ wrapField(task.getFileName() + SEPARATOR + task.getTotalBytes() + SEPARATOR + task.getChildren().length);
		if (task.isMultiPart()) {
			TaskNode[] nodes = task.getChildren();
			for (TaskNode child : nodes) {
				DownloadTask subTask = (DownloadTask) child;
				partGroups += serializeSubTask(subTask, subTask.getContent());
			}
		} else {
			partGroups += serializeSubTask(task, task.getContent());
		}

		return header + partGroups;
	}

	/**
	 * The base form: no part count, and each part's md5 in place of its content.
	 */
	public static String serializeTaskBase(ExtendedTask task) {
		String partGroups = "";
		String header = wrapField(task.getTaskId() + SEPARATOR + task.getCreator())
				+ wrapField(task.getDirectory()) + wrapField(task.getFileName() + SEPARATOR + task.getTotalBytes());
		if (task.isMultiPart()) {
			TaskNode[] nodes = task.getChildren();
			for (TaskNode child : nodes) {
				DownloadTask subTask = (DownloadTask) child;
				partGroups += serializeSubTask(subTask, subTask.getMd5());
			}
		} else {
			partGroups += serializeSubTask(task, task.getMd5());
		}

		return header + partGroups;
	}

	/**
	 * Six fields: name (a DownloadTask's name is its url), save path, file name, size, priority,
	 * content.
	 */
	private static String serializeSubTask(DownloadTask task, String content) {
		// Fields are joined in the order parseTask reads them back, at indexes 0 to 5.
		return wrapField(task.getName() + SEPARATOR + task.getSavePath() + SEPARATOR
				+ task.getFileName() + SEPARATOR + task.getTotalBytes() + SEPARATOR
				+ task.getPriority() + SEPARATOR + content);
	}

	/**
	 * Returns null with fewer than four groups, or when the group count is not the child count
	 * plus 3, so three children need six groups. Four groups are read as one task even when the
	 * count is 1, taking url, save path and content from fields 0, 1 and 5. Bad numbers throw
	 * NumberFormatException.
	 */
	public static ExtendedTask parseTask(String record) {
		String[] segments = RecordParser.findAll("\\[<([^>]+)>\\]", record);
		if (segments.length < 4) {
			return null;
		}
		String[] groups = segments[0].split("\\|-\\|");
		ExtendedTask task = new ExtendedTask();
		task.setSegmented(false);
		task.setTaskId(groups[0]);
		task.setCreator(groups[1]);
		task.setDirectory(segments[1]);
		groups = segments[2].split("\\|-\\|");
		task.setFileName(groups[0]);
		task.setTotalBytes(Long.parseLong(groups[1]));
		int segmentSize = Integer.parseInt(groups[2]);
		if (segments.length == 4) {
			groups = segments[3].split("\\|-\\|");
			task.setUrl(groups[0]);
			task.setSavePath(groups[1]);
			task.setContent(groups[5]);
		} else if (segments.length == segmentSize + 3) {
			for (int i = 3; i < segments.length; i++) {
				groups = segments[i].split("\\|-\\|");
				DownloadTask info = new DownloadTask();
				info.setUrl(groups[0]);
				info.setSavePath(groups[1]);
				info.setFileName(groups[2]);
				info.setTotalBytes(Long.parseLong(groups[3]));
				info.setPriority(Integer.parseInt(groups[4]));
				info.setContent(groups[5]);
				info.setSegmented(true);
				info.setDirectory(task.getDirectory());
				info.setEndTime(-1L);
				info.setStartMillis(-1L);
				task.addSubTask(info);
			}
		} else {
			return null;
		}

		return task;
	}

	/**
	 * parseTask's pattern needs at least one character and stops at the first '>', so an empty
	 * value yields no group.
	 */
	private static String wrapField(String value) {
		return "[<" + value + ">]";
	}
}
