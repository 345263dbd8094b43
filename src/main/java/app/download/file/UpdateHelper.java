/*
 * Keeps the downloader's shared static state and the helpers that act on it. The main jobs are
 * saving and loading the task list and settings as marker-wrapped text in the user directory,
 * merging cookie strings, and calling remote pages for server lists, update details, session
 * checks and feedback. It also builds small Swing widgets and downloads whole files or byte-range
 * segments, following redirects. Every text literal is passed through decodeString at the moment
 * it is used. Several methods share the static objects: fetchUpdateInfo fills taskState before
 * showUpdateNoticeWithText reads it, and loadRemoteConfig sets the client key and account name
 * that verifySession sends. Each save method and its matching load method must agree on field
 * order.
 */
package app.download.file;

import app.codec.AppUtil;
import app.codec.CommonUtils;
import app.codec.DesCipher;
import app.codec.FileStore;
import app.codec.HttpUtil;
import app.codec.RecordParser;
import app.codec.TextCodec;
import app.codec.UrlEncoder;
import app.download.DownloadConfig;
import app.download.TaskDetail;
import app.download.TaskOptions;
import app.download.TaskRegistry;
import app.forum.ui.dialog.AboutDialog;
import app.forum.ui.dialog.LinkPanel;
import app.task.CodeExtractor;
import app.task.TableOperations;
import app.session.CookieStore;
import app.session.ForumUser;
import lib.http.Header;
import lib.http.HttpRequest;
import lib.http.RequestHandler;
import lib.http.method.FormRequest;
import lib.http.method.UrlRequest;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.UIManager;

////////////////////////////////////////////////////////////////////////////////
public class UpdateHelper {
	/**
	 * Built once when the class loads, by splitting on the same encoded separator constant that
	 * settings lists and segment lists use. describeCode reads entry base - 2, so inserting or
	 * removing an entry shifts every code after it.
	 */
	public static String stringTable[] = decodeString("a661ce1faa6d89f8ee2fe949189ef6531acc24e5cd723c526c436a6b5ddd9bdc5ead78a96d9e198b7b4d49d86d4740b6d0a3abfe5aa6da8965501634c7c18224b45f83c016d5181769fe6b5ee87491fea6771b63e16e5dfa44c6965c2e2760a2a6771b63e16e5dfa8e0973a24d1d77bd69de2e544897ae9d44f342aa0072440c815d9d49122a72d6d9144d2d3d3c75caaf4afec3d0799dd67ae4c45e4f22cdcd52f91e4594878f380b62bce13656b01a9757ed78327da0cbb0dd6065538b5bef054d875c8f1bd15fe58d193d22f0dceac568c5d7e9e13fb65352a7e233f98aa7a4d26d45231c569a0db009a8e07d3bdc684a8575e97d37d6").split(decodeString("b782611fe716343c684a8575e97d37d6"));

	////////////////////////////////////////////////////////////////////////////
	public static ForumUser settings = new ForumUser();

	////////////////////////////////////////////////////////////////////////////
	public static CookieStore cookieStore = new CookieStore();

	////////////////////////////////////////////////////////////////////////////
	public static app.forum.ForumUser userInfo = new app.forum.ForumUser();

	////////////////////////////////////////////////////////////////////////////
	public static LinkPanel downloader = new LinkPanel();

	////////////////////////////////////////////////////////////////////////////
	public static TaskOptions taskState = new TaskOptions();
	////////////////////////////////////////////////////////////////////////////
	public static void saveTaskList(TaskRegistry taskManager, String tasksFileName) {
		// The four groups are written in a fixed order: all tasks, then completed, pending and
		// active. Each entry is wrapped in an opening marker for its group and a closing marker
		// shared by all groups. Any exception, including a ClassCastException from a list element
		// that is not a TaskDetail, is swallowed, and the caller gets no sign that the save
		// failed.
		try {
			StringBuffer content = new StringBuffer();

			java.util.List list = taskManager.getAllTasks();
			for (int i = 0; i < list.size(); i++) {
				TaskDetail taskItem = (TaskDetail) list.get(i);
				// loadTaskList finds each group again by its own pattern, so a change to an
				// opening marker here must be matched by a change to the pattern that reads that
				// group.
				content.append(decodeString("cae016d73eba3b8d23a070c78603f56c"));
				content.append(serializeEntry(taskItem));
				content.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
			}
			list = taskManager.getCompletedTasks();
			for (int i = 0; i < list.size(); i++) {
				TaskDetail taskItem = (TaskDetail) list.get(i);
				content.append(decodeString("af41a937e941f42c9c5f6809a96b0530"));
				content.append(serializeEntry(taskItem));
				content.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
			}
			list = taskManager.getPendingTasks();
			for (int i = 0; i < list.size(); i++) {
				TaskDetail taskItem = (TaskDetail) list.get(i);
				content.append(decodeString("6118ae11b806c0af9c5f6809a96b0530"));
				content.append(serializeEntry(taskItem));
				content.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
			}
			list = taskManager.getActiveTasks();
			for (int i = 0; i < list.size(); i++) {
				TaskDetail taskItem = (TaskDetail) list.get(i);
				content.append(decodeString("2e532e20d988f9309c5f6809a96b0530"));
				content.append(serializeEntry(taskItem));
				content.append(decodeString("d790c6efb73ba538684a8575e97d37d6"));
			}

			// The whole text is encoded with UrlEncoder before saving, and loadTaskList reverses
			// this with java.net.URLDecoder.decode. The task list is saved directly in the user
			// directory, not in the settings subdirectory.
			FileStore.saveTextViaTemp(CommonUtils.getUserDir(), tasksFileName, UrlEncoder.encode(content.toString()));
		} catch (Exception e) {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void loadSettings() {
		// Reads every marker-wrapped value from the settings file and assigns the values by
		// position, 0 through 19, in the exact order saveSettings appends them. A value that fails
		// to parse, or a file with fewer than 20 values, throws partway through. The exception is
		// swallowed, so setters before the failing index have run and later fields keep their
		// previous values.
		try {
			// load settings
			String settingsContent;
			settingsContent = FileStore.readFileViaTemp(CommonUtils.getUserDir() + File.separator + decodeString("6abedccbb9a446d89c5f6809a96b0530"), decodeString("293a2c0384fe5ce2ad9d31f90139d98f1c14abd49cd00d64684a8575e97d37d6"));

			// The file is read as raw text with no URL decoding, matching saveSettings, which
			// writes without encoding.
			String[] fields = RecordParser.findAll(decodeString("e29eea0e0bca4f097ace9e61643ec7cd571fbd8e519e479c684a8575e97d37d6"), settingsContent);

			// This local variable hides the static ForumUser field of the same name, so inside
			// this method "settings" means the registry's DownloadConfig.
			DownloadConfig settings = TaskRegistry.getConfig();
			// A boolean is true only when the stored text equals the one decoded token that
			// saveSettings writes for true. Any other text, including an empty value, becomes
			// false.
			settings.setAutoStart(fields[0].equals(decodeString("9ee7b6d03f364099684a8575e97d37d6")));
			settings.setProxyHost(fields[1]);
			settings.setProxyPort(fields[2]);
			settings.setProxyUser(fields[3]);
			settings.setProxyPassword(fields[4]);

			// Directory lists are stored as a single joined text and split on the shared
			// separator. Because String.split drops trailing empty strings, a trailing separator
			// does not produce an empty last entry.
			settings.setDownloadDirs(fields[5].split(decodeString("b782611fe716343c684a8575e97d37d6")));
			settings.setSavePaths(fields[6].split(decodeString("b782611fe716343c684a8575e97d37d6")));

			// Integer.parseInt throws NumberFormatException on an empty or non-numeric value,
			// which ends loading at this field.
			settings.setMaxTasks(Integer.parseInt(fields[7]));
			settings.setMaxThreads(Integer.parseInt(fields[8]));
			settings.setBufferSize(Integer.parseInt(fields[9]));
			settings.setDefaultDir(fields[10]);
			settings.setTempDir(fields[11]);
			settings.setTimeout(Integer.parseInt(fields[12]));

			settings.setMaxRetries(Integer.parseInt(fields[13]));
			settings.setMinimizeToTray(fields[14].equals(decodeString("9ee7b6d03f364099684a8575e97d37d6")));
			settings.setRetryDelay(Integer.parseInt(fields[15]));
			settings.setUseProxy(fields[16].equals(decodeString("9ee7b6d03f364099684a8575e97d37d6")));
			settings.setSpeedLimit(Integer.parseInt(fields[17]));
			settings.setLanguage(fields[18]);
			settings.setLookAndFeel(fields[19]);


		} catch (Exception e) {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void saveSettings() {
		// Writes exactly 20 values, each wrapped in the same pair of markers. The append order is
		// the index order that loadSettings reads, so adding a field means appending it here and
		// reading it at the next index there.
		try {
			StringBuffer content = new StringBuffer();

			// record settings
			DownloadConfig settings = TaskRegistry.getConfig();
			// A boolean is written as one of two decoded tokens. loadSettings checks only for the
			// first one, so the second one and anything else read back as false.
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + (settings.isAutoStart() ? decodeString("9ee7b6d03f364099684a8575e97d37d6") : decodeString("f2f9fa34047ef08b684a8575e97d37d6")) + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getProxyHost() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getProxyPort() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getProxyUser() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getProxyPassword() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			// The joined text from getDownloadDirsText is split again on the shared separator when
			// it is loaded.
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getDownloadDirsText() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getSavePathsText() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getMaxTasks() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getMaxThreads() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getBufferSize() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getDefaultDir() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getTempDir() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getTimeout() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getMaxRetries() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + (settings.isMinimizeToTray() ? decodeString("9ee7b6d03f364099684a8575e97d37d6") : decodeString("f2f9fa34047ef08b684a8575e97d37d6")) + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getRetryDelay() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + (settings.isUseProxy() ? decodeString("9ee7b6d03f364099684a8575e97d37d6") : decodeString("f2f9fa34047ef08b684a8575e97d37d6")) + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getSpeedLimit() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getLanguage() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));
			content.append(decodeString("34a2daaccd425215bc8b956513cccfa8") + settings.getLookAndFeel() + decodeString("f1ebec0f1fd8e642db005f687f4f2312"));

			// The settings subdirectory is created before saving because the save call below
			// writes into it. The result of mkdirs is ignored; if creation fails, the save throws
			// and the exception is swallowed.
			File directoryHandle = new File(CommonUtils.getUserDir() + File.separator + decodeString("6abedccbb9a446d89c5f6809a96b0530"));
			if (!directoryHandle.exists()) {
				directoryHandle.mkdirs();
			}

			// save settings
			FileStore.saveTextViaTemp(CommonUtils.getUserDir() + File.separator + decodeString("6abedccbb9a446d89c5f6809a96b0530"), decodeString("293a2c0384fe5ce2ad9d31f90139d98f1c14abd49cd00d64684a8575e97d37d6"), content.toString());

		} catch (Exception e) {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	protected static String serializeEntry(TaskDetail taskItem) {
		// Writes 14 values, each wrapped in the same pair of markers, in the order parseEntry
		// reads them as indices 0 through 13. Values are joined with string concatenation, so a
		// null getter result is written as the literal text "null". For a String field that text
		// comes back as "null"; for a numeric field it would fail to parse.
		StringBuffer content = new StringBuffer();

		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getFileName() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getTotalBytes() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getUrl() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getRemark() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getTitle() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getReferer() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getComment() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getSourcePage() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getDoneBytes() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getCreateTime() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getPriority() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getDescription() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));
		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + taskItem.getSegmentCount() + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));

		// The segment list becomes the fourteenth and last field. Each value is followed by the
		// separator, the last one included. For example, the progress array {100, 200} becomes
		// "100" sep "200" sep.
		String segmentList = "";
		if (taskItem.getSegmentProgress() != null) {
			long[] segments = taskItem.getSegmentProgress();
			for (int i = 0; i < segments.length; i++) {
				// The trailing separator is harmless because String.split drops trailing empty
				// strings, so parseEntry gets exactly two values back from the example above.
				segmentList = segmentList + segments[i] + decodeString("b782611fe716343c684a8575e97d37d6");
			}
		} else {
			// When there is no progress array, a single decoded token followed by the separator is
			// written instead. parseEntry turns it into a one-element array only if the token
			// parses as a long. Otherwise the catch there leaves the progress unset.
			segmentList = decodeString("f2f9fa34047ef08b684a8575e97d37d6") + decodeString("b782611fe716343c684a8575e97d37d6");
		}

		content.append(decodeString("4529a90dbb0dfa91684a8575e97d37d6") + segmentList + decodeString("15dc970f4c9bee2d684a8575e97d37d6"));

		return content.toString();
	}


	////////////////////////////////////////////////////////////////////////////
	protected static TaskDetail parseEntry(String taskText) {
		// Fields are read by the positions that serializeEntry writes. A missing field, or a
		// non-numeric value at index 1, 8, 9, 10 or 12, throws to the caller. In loadTaskList,
		// that stops loading every entry after this one.
		String fields[] = RecordParser.findAll(decodeString("22d80027a39f84b83b2837ddef70927195c9917d2cb83fb59c5f6809a96b0530"), taskText);

		TaskDetail task = new TaskDetail();
		task.setFileName(fields[0]);
		task.setTotalBytes(Long.parseLong(fields[1]));
		task.setUrl(fields[2]);
		task.setRemark(fields[3]);
		task.setTitle(fields[4]);
		task.setReferer(fields[5]);
		task.setComment(fields[6]);
		task.setSourcePage(fields[7]);
		task.setDoneBytes(Long.parseLong(fields[8]));
		task.setCreateTime(Long.parseLong(fields[9]));
		task.setPriority(Integer.parseInt(fields[10]));
		task.setDescription(fields[11]);
		task.setSegmentCount(Integer.parseInt(fields[12]));

		// An empty field splits into one empty string, and Long.parseLong fails on it. The failure
		// is caught below.
		String[] segmentText = fields[13].split(decodeString("b782611fe716343c684a8575e97d37d6"));
		// Only the segment progress is protected by this try, so a bad progress list still returns
		// the task with its other 13 fields set and its progress left at the TaskDetail default.
		try {
			long[] segments = new long[segmentText.length];

			for (int i = 0; i < segmentText.length; i++) {
				segments[i] = Long.parseLong(segmentText[i]);
			}
			task.setSegmentProgress(segments);
		} catch (Exception e) {
		}

		return task;
	}

	////////////////////////////////////////////////////////////////////////////
	public static void loadTaskList(TaskRegistry taskManager, String taskListName) {
		// Group lists in the registry are appended to and never cleared, so loading into a
		// registry that already holds tasks adds duplicates. The caller should call this once, on
		// an empty registry.
		String content;

		try {
			content = FileStore.readFileViaTemp(CommonUtils.getUserDir(), taskListName);

			// A null read means there is nothing to load, and the registry is left untouched.
			if (content == null) {
				return;
			}
			// The one-argument URLDecoder.decode uses the platform default charset. It reverses
			// the UrlEncoder step in saveTaskList.
			content = java.net.URLDecoder.decode(content);

			String[] list;

			// The primary pattern reads the all-tasks group.
			list = RecordParser.findAll(decodeString("bf2782a69e209fda0de9057712ce24a95e8e51903e35425a684a8575e97d37d6"), content);
			for (int i = 0; i < list.length; i++) {
				taskManager.getAllTasks().add(parseEntry(list[i]));
			}

			// load old version
			if (list.length == 0) {
				// The fallback runs only when the primary pattern found nothing. A file that
				// matches both forms is read with the primary pattern alone.
				list = RecordParser.findAll(decodeString("cae016d73eba3b8d903bfcfadd8de69883a79c85d5f3d53b684a8575e97d37d6"), content);
				for (int i = 0; i < list.length; i++) {
					taskManager.getAllTasks().add(parseEntry(list[i]));
				}
			}

			list = RecordParser.findAll(decodeString("1a9572c0d70ee4db24b691fab3093bef684a8575e97d37d6"), content);
			for (int i = 0; i < list.length; i++) {
				taskManager.getPendingTasks().add(parseEntry(list[i]));
			}
			list = RecordParser.findAll(decodeString("fa1665d9eeb462a524b691fab3093bef684a8575e97d37d6"), content);
			for (int i = 0; i < list.length; i++) {
				taskManager.getCompletedTasks().add(parseEntry(list[i]));
			}
			list = RecordParser.findAll(decodeString("dd350aafd8c0331624b691fab3093bef684a8575e97d37d6"), content);
			for (int i = 0; i < list.length; i++) {
				taskManager.getActiveTasks().add(parseEntry(list[i]));
			}

			// After loading, each task in the all-tasks list gets state 3 and a zero-based
			// position. For example, three loaded tasks get the indexes 0, 1 and 2 in file order.
			// Tasks in the pending, completed and active lists are not renumbered here.
			java.util.List allTasks = taskManager.getAllTasks();

			int index = 0;

			for (int i = 0; i < allTasks.size(); i++) {
				TaskDetail task = (TaskDetail) allTasks.get(i);
				task.setState(3);
				task.setIndex(index++);
			}
		} catch (Exception e) {
			// A parse failure in any entry stops the remaining entries and groups. Entries already
			// added stay in the registry.
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////////

	public static String decodeString(String data) {
		// Reverses encodeString: the input is decrypted with DesCipher, then passed through
		// TextCodec.decode twice. Any failure returns null, and most callers use the result
		// directly with concat, equals, split or parseInt, so a bad constant fails at the call
		// site instead of here. Nothing is cached, so every use of a literal repeats the
		// decryption.
		try {
			return TextCodec.decode(TextCodec.decode(DesCipher.decrypt(data)));
		} catch (Exception e) {
			return null;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static String encodeString(String data) {
		// Applies the steps of decodeString in reverse order: TextCodec.encode twice, then
		// DesCipher encryption. A string produced here decodes back to the input; any failure
		// returns null.
		try {
			return DesCipher.encrypt(TextCodec.encode(TextCodec.encode(data)));
		} catch (Exception e) {
			return null;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void releaseCleaner(final Object object) throws Exception {
		// Looks up the theUnsafe field of sun.misc.Unsafe by reflection and calls invokeCleaner on
		// the argument inside a privileged block. invokeCleaner frees the memory of a direct
		// ByteBuffer, so the buffer must not be used afterwards. A non-ByteBuffer argument, a heap
		// buffer or a slice makes the reflective call throw. That exception is printed here and
		// not rethrown, even though the method declares throws Exception.
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				try {
					// Java 17 keeps the buffer's cleaner out of reach: sun.misc.Unsafe.invokeCleaner runs it.
					Class unsafeClass = Class.forName("sun.misc.Unsafe");
					java.lang.reflect.Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
					unsafeField.setAccessible(true);
					Method method = unsafeClass.getMethod("invokeCleaner", java.nio.ByteBuffer.class);
					method.invoke(unsafeField.get(null), object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////
	public static String escapeChars(String text) {
		// Every character is escaped, plain letters included, as a decoded prefix, the decimal
		// char code, and a decoded suffix. For example, 'A' becomes prefix + "65" + suffix. An
		// empty input gives an empty result.
		char data[] = text.toCharArray();
		String ret = "";
		for (int i = 0; i < data.length; i++) {
			ret = ret + decodeString("61e24e9a21908a35684a8575e97d37d6") + (int) (data[i]) + decodeString("5e8e51903e35425a684a8575e97d37d6");
		}
		return ret;
	}

	////////////////////////////////////////////////////////////////////////////
	public static String unescapeChars(String text) {
		// Input that does not contain the escape prefix is returned unchanged without running the
		// pattern.
		if (text.indexOf(decodeString("61e24e9a21908a35684a8575e97d37d6")) == -1) {
			return text;
		}

		String ret = text;
		// The pattern collects the decimal codes. Each code is parsed in base 10 and cast to char,
		// so "65" turns back into 'A'. When a code repeats, replaceAll replaces every copy on its
		// first pass and the later passes find nothing. The prefix and suffix are passed to
		// replaceAll as a regular expression, so they are matched as regex text.
		String codes[] = RecordParser.findAll(decodeString("4907517c916820eef3cbbecf92dabbbe33bc2126ae9c86cb9c5f6809a96b0530"), text);
		for (int i = 0; i < codes.length; i++) {
			ret = ret.replaceAll(decodeString("61e24e9a21908a35684a8575e97d37d6") + codes[i] + decodeString("5e8e51903e35425a684a8575e97d37d6"), (char) Integer.parseInt(codes[i], 10) + "");
		}
		return ret;
	}

	////////////////////////////////////////////////////////////////////////////
	public static String decodePercentBytes(String text) {
		String ret = "";
		// The compiled pattern's group 1 must hold at least four hex digits, because bytesToText
		// reads characters 0-2 and 2-4. The result is built from the text between matches plus
		// each decoded pair. When there is no match, lastIndex stays 0 and the original text is
		// returned.
		Pattern extractRegex = Pattern.compile(decodeString("0fffc0e32e9f6ef1989f642c74b83bbb62cede2ddc92e0f0684a8575e97d37d6"));
		Matcher matcher = extractRegex.matcher(text);
		int lastIndex = 0;
		while (matcher.find()) {
			ret = ret + text.substring(lastIndex, matcher.start()) + bytesToText(matcher.group(1));
			lastIndex = matcher.end();
		}
		ret = ret + text.substring(lastIndex);
		if (lastIndex == 0) {
			ret = text;
		}

		return ret;
	}

	////////////////////////////////////////////////////////////////////////////
	private static String bytesToText(String hexbyte) {
		// The two hex pairs become two bytes. For example, "4142" gives 0x41 and 0x42, which are
		// decoded with a charset named by a decoded constant. An unsupported charset gives an
		// empty string, while non-hex digits throw NumberFormatException up through
		// decodePercentBytes.
		byte[] data = new byte[2];
		data[0] = (byte) Integer.parseInt(hexbyte.substring(0, 2), 16);
		data[1] = (byte) Integer.parseInt(hexbyte.substring(2, 4), 16);

		String ret = "";
		try {
			ret = new String(data, decodeString("e24347e4ede30a7e5be7cedcb7eeccc69d32ee4a743af6830242904f98b47ff9684a8575e97d37d6"));
		} catch (java.io.UnsupportedEncodingException e) {
		}
		return ret;
	}


	////////////////////////////////////////////////////////////////////////////
	public static String mergeSetCookies(String cookiestore, HttpRequest connection) {
		// Reads every response header with one decoded name and skips any value that contains a
		// decoded marker. From each remaining value it keeps only the text before the first
		// separator, followed by that separator. The result is then merged into the stored cookie
		// string.
		Header[] cookies;
		String newCookies = "";

		cookies = connection.getResponseHeaders(decodeString("89f485fac8be6ae56786921f8ab687c5db2785f7f6519965684a8575e97d37d6"));
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				Header cookie = cookies[i];
				if (cookie.getValue().indexOf(decodeString("7348164c5fc39ea45eb0fde8a815f138684a8575e97d37d6")) <= -1) {
					// For example, a value of the form name=val + sep + more keeps "name=val" +
					// sep, while a value without the separator is kept whole and gets a separator
					// appended.
					if (cookie.getValue().indexOf(decodeString("5e8e51903e35425a684a8575e97d37d6")) > -1) {
						newCookies = newCookies + cookie.getValue().substring(0, cookie.getValue().indexOf(decodeString("5e8e51903e35425a684a8575e97d37d6"))) + decodeString("5e8e51903e35425a684a8575e97d37d6");
					} else {
						newCookies = newCookies + cookie.getValue() + decodeString("5e8e51903e35425a684a8575e97d37d6");
					}
				}
			}
		}

		return mergeKeyValues(cookiestore, newCookies);
	}

	////////////////////////////////////////////////////////////////////////////
	public static String mergeKeyValues(String fromStore, String fromCookie) {
		// An empty new-cookie string returns the store unchanged, which also means the store is
		// never split when nothing arrived.
		if (fromCookie.equals("")) {
			return fromStore;
		}

		String[] storePairs = fromStore.split(decodeString("5e8e51903e35425a684a8575e97d37d6"));
		String[] cookiePairs = fromCookie.split(decodeString("5e8e51903e35425a684a8575e97d37d6"));
		// Each pair is split at the first key/value divider. Store pairs are put first and cookie
		// pairs after them, so a new cookie replaces a stored value with the same key. A pair with
		// no divider makes indexOf return -1, and substring(0, -1) throws
		// StringIndexOutOfBoundsException to the caller.
		HashMap pairs = new HashMap();

		// process the cookies list
		for (int i = 0; i < storePairs.length; i++) {
			String pair = storePairs[i];

			// The check tests the whole store, not the pair, because splitting an empty store
			// yields one empty string. That string has no divider and would throw in substring.
			if (!fromStore.equals("")) { // skip an empty store
				pairs.put(pair.substring(0, pair.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"))), pair.substring(pair.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6")) + 1));
			}
		}
		for (int i = 0; i < cookiePairs.length; i++) {
			String pair = cookiePairs[i];

			pairs.put(pair.substring(0, pair.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"))), pair.substring(pair.indexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6")) + 1));
		}

		// Keys come out in HashMap order, so the merged text can list pairs in a different order
		// than they arrived.
		String[] keys = new String[pairs.size()];
		pairs.keySet().toArray(keys);
		String merged = "";

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String value = (String) pairs.get(key);
			merged = merged + key + decodeString("9c731ecea9718b2e684a8575e97d37d6") + value + decodeString("5e8e51903e35425a684a8575e97d37d6");
		}
		// At least one cookie pair exists here, so merged is not empty. Cutting one character
		// removes the separator appended after the last pair.
		return merged.substring(0, merged.length() - 1);
	}

	////////////////////////////////////////////////////////////////////////////
	public static ArrayList fetchServerList() {
		// Returns a new list on every call. If the request or the pattern fails, the list is
		// empty, never null, and the error is not reported.
		ArrayList serverList = new ArrayList();

		RequestHandler connection = new RequestHandler();
		// The charset is set on the handler before the request so the page text is decoded with
		// it.
		connection.getParams().setCharset(decodeString("5b03ce8f4c88f82200add06e88442a80"));

		try {
			String serverListText = HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244c59695cb3da168b6310bf7ff5e6dce8bc8093b0dc30ca2255ad23068a7427e6d93d686c0ee68540a33f2b3ab314b2d460cafe58290adda7d684a8575e97d37d6"));
			String[] serverArray = RecordParser.findAll(decodeString("6989b3460ff3a6fe475917ef621729c0d50d788ed8e6725dd3957c4b478d150c4dac05f748a29bbf8f3f0f4579d6cc50684a8575e97d37d6"), serverListText);

			for (int i = 0; i < serverArray.length; i++) {
				serverList.add(serverArray[i]);
			}

		} catch (Exception e) {
		}

		return serverList;
	}

	////////////////////////////////////////////////////////////////////////////
	public static TaskOptions fetchUpdateInfo(String appId, String appVersion) {
		// A null or empty appId returns the shared taskState untouched. Every call returns that
		// same object and overwrites its fields, so all callers see the latest values.
		if (appId == null || appId.equals("")) {
			return taskState;
		}

		RequestHandler connection = new RequestHandler();
		connection.getParams().setCharset(decodeString("5b03ce8f4c88f82200add06e88442a80"));
		try {
			String result = HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244c59695cb3da168b6310bf7ff5e6dce8bc8093b0dc30ca225d3cd5c3ee9d94c4e684a8575e97d37d6") + appId + decodeString("d7207fb009d9abd19c5f6809a96b0530"));

			// Each field comes from a separate findFirst on the same response text. A failure
			// partway through leaves the earlier fields updated and the later ones with their
			// previous values.
			taskState.setLatestVersion(RecordParser.findFirst(decodeString("9621a8653708647c13f4b1e817f1773041db81be375f4ec59e0c92a149f9e43b684a8575e97d37d6"), result));
			taskState.setReleaseDate(RecordParser.findFirst(decodeString("6d4bb642f1aab6502ffa0f9d56c69b08e7fe387416619bdda2cea2fb49f54058684a8575e97d37d6"), result));
			taskState.setDownloadUrl(RecordParser.findFirst(decodeString("70a6e35a69fe1de129200f6c21897f14e7fe387416619bdd9d5c077df566963d684a8575e97d37d6"), result));
			taskState.setHomePage(RecordParser.findFirst(decodeString("2eb9a64fcad7be1f2ffa0f9d56c69b08e7fe387416619bddab0edd914d66d9ad684a8575e97d37d6"), result));
			taskState.setNoticeTitle(RecordParser.findFirst(decodeString("1ef0c1ad8f71615dd56aa0661f787632e7fe387416619bdded32bd6daebd4c4b684a8575e97d37d6"), result));

			taskState.setNoticeText(RecordParser.findFirst(decodeString("5e62e3661527f90dfcd86e5054e110f5170458526261ff1fa8a4d8959bdead999a08c62d256aca27ab0edd914d66d9ad684a8575e97d37d6"), result));
			// An update is reported when the extracted version list does not contain appVersion
			// followed by the separator. For example, if the list holds "1.2" + sep and appVersion
			// is "1.2", a match is found and updateAvailable is false.
			taskState.setUpdateAvailable(RecordParser.findFirst(decodeString("d12b80d98a2a10fe69aa9dd987b76d639b9b8064864e6ed4d9f7ebba1b345053957978c75a72ad82684a8575e97d37d6"), result).indexOf(appVersion + decodeString("b782611fe716343c684a8575e97d37d6")) == -1);


			// Force-update is true only for the same token that the settings code uses for true.
			taskState.setForceUpdate(RecordParser.findFirst(decodeString("16db43b79a8bcaaf8e2c9e3b4b5cc84c9b9b8064864e6ed4c92c2501d8b15d2d957978c75a72ad82684a8575e97d37d6"), result).equals(decodeString("9ee7b6d03f364099684a8575e97d37d6")));

			// A second request sends appId, the URL-encoded cookie-store user name, and appVersion
			// as query values. Its response is discarded.
			HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244c59695cb3da168b6310bf7ff5e6dce8b1705614f5878d165e264ad47ac17d9b048498cb02606ce712fa492a7f348a464018984cb7b75f09fef80105e50748c5cc21dbe0604034e8e684a8575e97d37d6") + appId + decodeString("0d806f4773cff2f60315f63920e9c47b") + UrlEncoder.encode(cookieStore.getUserName()) + decodeString("6564c3633ae3ac6b413701968d441968") + appVersion);

		} catch (Exception e) {
		}

		return taskState;
	}
	////////////////////////////////////////////////////////////////////////////
	public static String buildRequestUrl(String addParam) {


		// addParam is inserted as-is between a fixed prefix and suffix, with no URL encoding, so
		// the caller must pass an already-encoded value.
		return decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244c59695cb3da168b6310bf7ff5e6dce8b3a5797e426d160fd7cad64fadb555aaf684a8575e97d37d6") + addParam + decodeString("3cd3484dde89c65053271f206cb65b39684a8575e97d37d6");

	}
	////////////////////////////////////////////////////////////////////////////
	public static void showUpdateNotice(JFrame frame, JEditorPane noticePane, java.util.ArrayList posts) {
		// Delegates with a fixed fallback text, which is shown only when taskState has no notice
		// body.
		showUpdateNoticeWithText(frame, noticePane, posts, "获取最新版本信息失败");
	}

	////////////////////////////////////////////////////////////////////////////
	public static void styleNoticePane(JEditorPane statusBar) {
		// With honorDisplayProperties set, the pane uses the font set below even when it shows
		// HTML. Being non-opaque and non-editable lets it sit on a panel like a label.
		statusBar.setRequestFocusEnabled(false);

		statusBar.setOpaque(false);
		statusBar.setEditable(false);
		statusBar.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
		statusBar.setFont(AppUtil.defaultFont());
	}

	////////////////////////////////////////////////////////////////////////////
	public static void showUpdateNoticeWithText(JFrame frame, JEditorPane noticePane, java.util.ArrayList posts, String noticeText) {
		// Reads the notice that fetchUpdateInfo stored in taskState, so fetchUpdateInfo should run
		// first. Without a body, the fallback text is shown and no click handler is added.
		String noticeTitle = taskState.getNoticeTitle();
		String noticeBody = taskState.getNoticeText();
		if (noticeBody == null || noticeBody.equals("")) {
			noticePane.setText(noticeText);
		} else {
			noticePane.setToolTipText("点击查看详细信息");
			noticePane.setForeground(Color.red);
			noticePane.setText("<html><u>" + noticeTitle + "</u></html>");

			// The dialog reads taskState when it is clicked, not when the notice is set, so a
			// later fetchUpdateInfo changes what it shows. Each call with a body adds one more
			// listener, so the method should run once per pane.
			noticePane.addMouseListener(new MouseAdapter() {
											@Override
											public void mouseClicked(MouseEvent evt) {
												(new AboutDialog(taskState.getLatestVersion(), taskState.getReleaseDate(), taskState.getDownloadUrl(), taskState.getNoticeText(), posts, frame)).setVisible(true);
											}
				});
			noticePane.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void bindOpenLink(JButton openLinkButton, final String link) {
		// The link is appended to a single command string. Runtime.exec(String) splits that string
		// on whitespace, so a link containing spaces reaches the handler as several arguments.
		// Launch failures are ignored.
		openLinkButton.addActionListener(new ActionListener() {
											 public void actionPerformed(ActionEvent e) {
												 try {
													 Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler   " + link);
												 } catch (IOException iox) {
												 }

											 }
			});
	}

	////////////////////////////////////////////////////////////////////////////
	public static void openInBrowser(String link) {
		try {
			// Runs the same command as bindOpenLink, but immediately and without a button.
			// IOException is ignored, so the caller cannot tell if the launch failed.
			Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler   " + link);
		} catch (IOException iox) {
		}
	}

	//////////////////////////////////////////////////////////////////////////
	public static String padNumber(String item) {
		// Pads on the left with a decoded fill character up to a decoded width, and is used for
		// every date and time part below except the year.
		return CommonUtils.padLeft(item, decodeString("f2f9fa34047ef08b684a8575e97d37d6"), Integer.parseInt(decodeString("68cead9f77ea4a8e684a8575e97d37d6")));
	}

	//////////////////////////////////////////////////////////////////////////
	public static String[] fetchVersionParts() throws Exception {
		// Exceptions from the request, from pattern matching or from padding propagate to the
		// caller. The first string is year + month + day and the second is hour + minute + second,
		// each part after the year padded.
		RequestHandler connection = new RequestHandler();
		String html = HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e284187100375d7da1c7d50672d9ffdf5b330cdd798cc4669f42d28c82a77cf37f4486e8a2478ca92b684a8575e97d37d6"));

		String year = RecordParser.findFirst(decodeString("6f878ddc384d60c8c4d36f699bd862d2ed79322d375dd00ee08de1ed6843331d"), html);
		String month = RecordParser.findFirst(decodeString("3f2749872d93de35011de192be8b0f0320d2cc76f677c0ad597367c850b25ea8"), html);
		String day = RecordParser.findFirst(decodeString("98b6713605ca17797e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);

		String hour = RecordParser.findFirst(decodeString("475be762289b697e7e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);
		String minute = RecordParser.findFirst(decodeString("45cb3035d5109d257e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);
		String second = RecordParser.findFirst(decodeString("9b361ef9e8d2a4617e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);

		String version1 = year + padNumber(month) + padNumber(day);
		String version2 = "" + padNumber(hour) + padNumber(minute) + padNumber(second);

		return new String[]{version1, version2};
	}

	//////////////////////////////////////////////////////////////////////////
	public static long fetchServerTime() throws Exception {
		// Reads the same six parts with the same patterns, but from a different page, and turns
		// them into epoch milliseconds.
		RequestHandler connection = new RequestHandler();
		String html = HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e28f435bb2259feff9c7d50672d9ffdf5bc48d44aff1d6e5f434419568677a92723dda0351e484ec069b34596957876ce3684a8575e97d37d6"));

		String year = RecordParser.findFirst(decodeString("6f878ddc384d60c8c4d36f699bd862d2ed79322d375dd00ee08de1ed6843331d"), html);
		String month = RecordParser.findFirst(decodeString("3f2749872d93de35011de192be8b0f0320d2cc76f677c0ad597367c850b25ea8"), html);
		String day = RecordParser.findFirst(decodeString("98b6713605ca17797e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);

		String hour = RecordParser.findFirst(decodeString("475be762289b697e7e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);
		String minute = RecordParser.findFirst(decodeString("45cb3035d5109d257e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);
		String second = RecordParser.findFirst(decodeString("9b361ef9e8d2a4617e270df55e46f4ce016b689cd0761d539c5f6809a96b0530"), html);

		// The deprecated Date constructor counts years from 1900 and months from 0, hence the -
		// 1900 and - 1. It reads the values as local time and rolls out-of-range values forward;
		// for example, month 13 becomes January of the next year. A non-numeric part throws
		// NumberFormatException to the caller.
		java.util.Date date = new java.util.Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));

		return date.getTime();
	}

	////////////////////////////////////////////////////////////////////////////
	public static boolean verifySession(String userKey) {
		// The identity fields in cookieStore are cleared and guest is set to true before the
		// request. Any early return or exception therefore leaves a guest state.
		RequestHandler connection = new RequestHandler();
		connection.getParams().setCharset(decodeString("08bec33fa6a0c0d3684a8575e97d37d6"));
		cookieStore.setUserId("");
		cookieStore.setUserName("");
		cookieStore.setGuest(true);
		cookieStore.setGroup("");
		cookieStore.setExpireDate("");
		try {
			// The query carries userKey plus the client key and account name stored in
			// cookieStore, so loadRemoteConfig should have run first. The reply is split on the
			// shared separator, and indexes 4 through 8 are read as user id, user name, guest
			// flag, group and expiry.
			String[] data = HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244c59695cb3da168b6310bf7ff5e6dce8b48498cb02606ce719b654160855725d5ddb4b0db6db7e90bef80105e50748c5c689789dd216f7fa9f35599e26fa68bc8684a8575e97d37d6") + userKey + decodeString("20d9f14dd5aae002413701968d441968") + cookieStore.getClientKey() +
										  decodeString("5ca33fd31efb74c0eb540a53f01fb72d684a8575e97d37d6") + cookieStore.getAccountName()).split(decodeString("b782611fe716343c684a8575e97d37d6"));

			// A reply with fewer than two parts returns false, leaving the cleared guest state.
			if (data.length < 2) {
				return false;
			}

			cookieStore.setUserId(data[4]);
			cookieStore.setUserName(data[5]);
			cookieStore.setGuest(data[6].equals(decodeString("9ee7b6d03f364099684a8575e97d37d6")));
			cookieStore.setGroup(data[7]);
			cookieStore.setExpireDate(data[8]);

			// Success depends only on a non-empty user id. An empty id clears the id and name
			// again and returns false, while the group and expiry read from the reply stay set.
			if (!cookieStore.getUserId().equals("")) {
				return true;
			}
			else {
				cookieStore.setUserId("");
				cookieStore.setUserName("");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	////////////////////////////////////////////////////////////////////////////
	public static void loadRemoteConfig() {
		try {
			// All spaces are removed from the encoded key, the result goes through
			// reverseThenSubstitute and is trimmed, and the outcome is stored as the client key
			// that verifySession sends.
			cookieStore.setClientKey(TextCodec.reverseThenSubstitute(downloader.getEncodedKey().replaceAll(" ", "")).trim());
			String linkpanelConfig = java.net.URLDecoder.decode(FileStore.readFileViaTemp(CommonUtils.getUserDir(), decodeString("be53ddb420514842b8fdf13010a8e8330e41aff526042b4d684a8575e97d37d6")));
			// The state file is shared. uploadState writes one field to it and uploadStatus writes
			// eight. The account name is taken only when exactly one value is found, so after
			// uploadStatus has written the file, the account name keeps its previous value.
			String[] tempState = RecordParser.findAll(decodeString("53e628822fc30563c6a6fddfa84e7eca684a8575e97d37d6"), linkpanelConfig);
			if (tempState.length == 1) {
				cookieStore.setAccountName(tempState[0]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void uploadState() {
		try {
			StringBuffer content = new StringBuffer();
			// Writes one wrapped value, the account name, URL-encoded, to the state file. This
			// replaces anything uploadStatus wrote there, and the reverse is also true.
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + cookieStore.getAccountName() + decodeString("37148f326894e0c29c5f6809a96b0530"));

			String mac = CommonUtils.getUserDir();
			FileStore.saveTextViaTemp(mac, decodeString("be53ddb420514842b8fdf13010a8e8330e41aff526042b4d684a8575e97d37d6"), java.net.URLEncoder.encode(content.toString()));
		}
		catch (Exception e) {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void restoreSettings() {
		try {
			// Reads eight values by position in the order uploadStatus writes them. If the file
			// holds only the single value from uploadState, tempState[1] throws after the machine
			// code is set. That exception is swallowed, so the other fields and the registration
			// flag are not updated.
			String statusContent = java.net.URLDecoder.decode(FileStore.readFileViaTemp(CommonUtils.getUserDir(), decodeString("be53ddb420514842b8fdf13010a8e8330e41aff526042b4d684a8575e97d37d6")));
			String[] tempState = RecordParser.findAll(decodeString("53e628822fc30563c6a6fddfa84e7eca684a8575e97d37d6"), statusContent);

			settings.setMachineCode(tempState[0]);
			settings.setUserName(tempState[1]);
			settings.setUserKey(tempState[2]);
			settings.setUserLevel(Integer.parseInt(tempState[3]));
			settings.setEmail(tempState[4]);
			settings.setNickname(tempState[5]);
			settings.setMessage(tempState[6]);
			settings.setStatus(Integer.parseInt(tempState[7]));
			// Registration holds only when the code computed now from CodeExtractor equals the
			// stored one.
			settings.setRegistered(CodeExtractor.fetchCode().equals(settings.getMachineCode()));
			// When not registered, the status, user name, key and message are reset, while the
			// level, email and nickname read above are kept.
			if (!settings.isRegistered()) {
				settings.setStatus(0);
				settings.setUserName("");
				settings.setUserKey("");
				settings.setMessage("");
			}
		}
		catch (Exception e) {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static int submitFeedback(String feedbackExtra, String feedbackOthers, int feedbackType, String feedbackApp, String feedbackEmail) {
		// The status is reset to 0 before anything else, so every return path starts from that.
		// Return values: -1 on any exception, -2 when the post reply contains one marker or when
		// no message is found on the follow-up page, -3 when it contains another marker, and 0
		// otherwise, with the message stored in settings.
		RequestHandler connection = new RequestHandler();
		settings.setStatus(0);
		connection.getParams().setCharset(decodeString("08bec33fa6a0c0d3684a8575e97d37d6"));
		try {
			FormRequest data = new FormRequest(decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d2442561f50d837d00839a94d2c896670f338ef2466b23dd4f17684a8575e97d37d6"));
			// One decoded feedback type sends a fixed type value plus feedbackApp. Every other
			// type is sent as its own number, and feedbackApp is not sent.
			if (feedbackType == Integer.parseInt(decodeString("34a7b754210a7071684a8575e97d37d6"))) {
				data.addParameter(decodeString("2d32c5ac428c39738e29eaf5a7031b64684a8575e97d37d6"), decodeString("f6aff699da36a800684a8575e97d37d6"));
				data.addParameter(decodeString("f8ef3d9108a2a5633acacc655d6e5665f6cd415872e790b5684a8575e97d37d6"), feedbackApp);
			} else {
				data.addParameter(decodeString("2d32c5ac428c39738e29eaf5a7031b64684a8575e97d37d6"), feedbackType + "");
			}

			data.addParameter(decodeString("27dccc7259cca85ffc1324416994039d"), feedbackEmail);
			data.addParameter(decodeString("283420a49c6af2d9fc1324416994039d"), feedbackExtra);
			data.addParameter(decodeString("c15891cb37a6f482c0c20e8ac318a863"), feedbackOthers);
			data.addParameter(decodeString("735e29cfa5afd7505f4b5cf5d6c30d22684a8575e97d37d6"), decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244413701968d441968"));
			data.addParameter(decodeString("f57c40c963fc001d9c5f6809a96b0530"), decodeString("68cead9f77ea4a8e684a8575e97d37d6"));
			data.addParameter(decodeString("099ddbf0cb4f83537f35d837c0d14786"), decodeString("f2f9fa34047ef08b684a8575e97d37d6"));
			data.addParameter(decodeString("7fb6ebe38e6589ebd54a3e709583d0cc"), decodeString("689cf13bf5c6d666f8983dad091e5810684a8575e97d37d6"));

			String result = HttpUtil.fetchText(connection, data);
			// The first marker check runs before the second, so a reply containing both markers
			// returns -2.
			if (result.indexOf(decodeString("22318f1cfd7f4123e465eea7b78e0c11")) > -1) {
				return -2;
			}
			if (result.indexOf(decodeString("0ee77458730ff4f7f89edf572f0794d1684a8575e97d37d6")) > -1) {
				return -3;
			}

			// The message is read from a second page fetched with the same handler, not from the
			// post reply.
			String html = HttpUtil.fetchUrl(connection, decodeString("6dc5e871413387e24fa1eef030c746e4da0b0a05521f415b3ab1cfd83dcd7e5a696c7367df68d244d32033ef330eeda707d6871db840cb22aff50e574dca27ca684a8575e97d37d6"));

			String message = RecordParser.findFirst(decodeString("2941afa9d5b2f2187d7aafeefcbb3d1f1f8ab44700e4ea189039fda3f961e81c49b9c27455d78d90c12bdfe840e7a526b963f6d44142db36788f0de3c7496ebcc0f576135acb04e30eae94359ac31274bc7bdc863764041d1cb965a35cbbad23d0d2377a953c920595c105cf7c5bfef3d446f828b7a4db6b2fed742e022dfd1c684a8575e97d37d6"), html);
			// A message from the first pattern always returns 0. One of two decoded values keeps
			// status 0, and any other value sets status -1.
			if (!message.equals("")) {
				if (message.equals(decodeString("783a64b794f6f90bdb3f477c3bccba68684a8575e97d37d6")) || message.equals(decodeString("8d29444757dd99375685ccd53de0f18fe3bb82c8181161c5684a8575e97d37d6"))) {
					settings.setMessage(message.trim());
					settings.setStatus(0);
					return 0;
				} else {
					settings.setMessage(message.trim());
					settings.setStatus(-1);
					return 0;
				}
			}

			// The second pattern is used only when the first found nothing. It stores the message
			// without changing the status.
			message = RecordParser.findFirst(decodeString("4847038103cc5b4c7d7aafeefcbb3d1f1f8ab44700e4ea189039fda3f961e81c49b9c27455d78d90c12bdfe840e7a526b963f6d44142db36788f0de3c7496ebcc0f576135acb04e30eae94359ac31274bc7bdc863764041d1cb965a35cbbad23d0d2377a953c920595c105cf7c5bfef3d446f828b7a4db6b2fed742e022dfd1c684a8575e97d37d6"), html);
			if (message.equals("")) {
				return -2;
			}

			settings.setMessage(message.trim());
			return 0;

		} catch (Exception e) {
			return -1;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static void uploadStatus() {
		// Writes eight wrapped values in the order restoreSettings reads them. The machine code is
		// computed fresh through CodeExtractor, not copied from settings, so a later
		// restoreSettings on the same machine sees a match.
		try {
			StringBuffer content = new StringBuffer();
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + CodeExtractor.fetchCode() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getUserName() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getUserKey() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getUserLevel() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getEmail() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getNickname() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getMessage() + decodeString("37148f326894e0c29c5f6809a96b0530"));
			content.append(decodeString("9c731ecea9718b2e684a8575e97d37d6") + settings.getStatus() + decodeString("37148f326894e0c29c5f6809a96b0530"));

			String mac = CommonUtils.getUserDir();
			// This overwrites the single value written by uploadState, because both methods use
			// the same file name.
			FileStore.saveTextViaTemp(mac, decodeString("be53ddb420514842b8fdf13010a8e8330e41aff526042b4d684a8575e97d37d6"), java.net.URLEncoder.encode(content.toString()));
		}
		catch (Exception e) {
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public static String describeCode(int base, String code) {
		// Four decoded base values return fixed texts. Every other base builds its text from
		// stringTable.
		if (base == Integer.parseInt(decodeString("9ee7b6d03f364099684a8575e97d37d6"))) {
			return base + decodeString("d0ac1bd3dbfaf47a7451a3d5ee3e014c6e50e362dad8f5e2145c82ef8d99c3b62a4767d99efc0ece84ef0658e14f4091") + code + decodeString("3b8ed93c59c76da4684a8575e97d37d6");
		}
		if (base == Integer.parseInt(decodeString("1961c0110213432b684a8575e97d37d6"))) {
			return base + decodeString("47f682bce51e79739dbe1094175204d0af9a08ba1252c77b33d670a84a53e3ef684a8575e97d37d6") + code + decodeString("3b8ed93c59c76da4684a8575e97d37d6");
		}

		if (base == Integer.parseInt(decodeString("3cd8b782938732ab684a8575e97d37d6"))) {
			return base + decodeString("252c6cf35f8a8b76731936bc9006755721b291059f69ef61684a8575e97d37d6") + code + decodeString("3b8ed93c59c76da4684a8575e97d37d6");
		}

		if (base == Integer.parseInt(decodeString("34a7b754210a7071684a8575e97d37d6"))) {
			// This special case leaves code out of the result, unlike the other three.
			return base + decodeString("79199ef944f517dcfe547d7ce1fed8b86c6d77f78a86ea3f473e9c1ca18d29db4392aa9fffe0de0c336d59ad6bc04855f8aba75c2b3f098b1850544043a81a8959b9c79d74c3ffeb36bb40fbe25b616538c0e2882633a729684a8575e97d37d6");

		}

		// Entry base - 2 is cut into four-character groups, each followed by a decoded separator,
		// and the last separator is then removed. For example, "abcdefgh" becomes "abcd" + sep +
		// "efgh". A base below 2 or past the table's end throws ArrayIndexOutOfBoundsException. An
		// entry whose length is not a multiple of four, or an empty entry, throws in substring.
		String uniBytes = stringTable[base - 2];
		String u = "";
		for (int i = 0; i < uniBytes.length(); i += 4) {
			u = u + uniBytes.substring(i, i + 4) + decodeString("210c79f7fb5baee9684a8575e97d37d6");
		}
		
		u = u.substring(0, u.length() - 1);

		return base + decodeString("210c79f7fb5baee9684a8575e97d37d6") + u + code + decodeString("3b8ed93c59c76da4684a8575e97d37d6");
	}


	////////////////////////////////////////////////////////////////////////////
	public static JTextArea createWrappedArea(String text) {
		// Line wrap is on but word wrap is left at its default of false, so lines break at
		// character boundaries. The panel background color makes the read-only, unfocusable area
		// look like a label.
		JTextArea item = new JTextArea(text);
		item.setLineWrap(true);
		item.setEditable(false);
		item.setFocusable(false);
		item.setBackground(UIManager.getColor("Panel.background"));
		return item;
	}

	////////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) throws Exception {
	}

	/**
	 * A null name stays null.
	 */
	private static String baseFileName(String name) {
		if (name == null) {
			return null;
		}
		// Keeps the text after the last '/' or '\', whichever comes later. For example,
		// "a/b\c.txt" gives "c.txt", "dir/" gives "", and a name without either character is kept
		// whole.
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		// The names "." and ".." become empty, so a name taken from a server cannot refer to the
		// current or parent directory.
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}
	

	public static boolean fetchFile(RequestHandler connection, HttpRequest data, TaskDetail task, TableOperations fileList, String path, long totalsize) {
		// Uses false for nameFromResponse, decodeFileName and restore.
		return fetchFile(connection, data, task, fileList, path, totalsize, false, false, false);
	}
	
	public static boolean fetchFile(RequestHandler connection, HttpRequest data, TaskDetail task, TableOperations fileList, String path, long totalsize, boolean nameFromResponse) {
		// Uses false for decodeFileName and restore.
		return fetchFile(connection, data, task, fileList, path, totalsize, nameFromResponse, false, false);
	}
	
	
	/**
	 *
	 * @param connection RequestHandler
	 * @param data HttpRequest
	 * @param task TaskDetail
	 * @param fileList TableOperations
	 * @param path String
	 * @param totalsize long
	 * @param nameFromResponse boolean
	 * @param decodeFileName boolean
	 * @return boolean
	 */
	public static boolean fetchFile(RequestHandler connection, HttpRequest data, TaskDetail task, TableOperations fileList, String path, long totalsize, boolean nameFromResponse, boolean decodeFileName) {
		// Uses false for restore.
		return fetchFile(connection, data, task, fileList, path, totalsize, nameFromResponse, decodeFileName, false);
	}

	////////////////////////////////////////////////////////////////////////////
	public static boolean fetchFile(RequestHandler connection, HttpRequest data, TaskDetail task, TableOperations fileList, String path, long totalsize, boolean nameFromResponse, boolean decodeFileName, boolean restore) {
		// Returns true when the task is stopped after the response, or when writeStreamToFile
		// succeeds. Returns false for a rejected header, a status other than 200 or 206, or any
		// exception. Redirects are followed by recursion with a new UrlRequest, and this request
		// is released only after the inner call returns.
		try {

			// The default header is set only when the caller has not supplied one, so a caller's
			// value wins. A redirected request gets the default again when it enters the recursive
			// call.
			if (data.getRequestHeader(decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6")) == null) {
				data.setRequestHeader(decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"), decodeString("e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012d9d6b6068341d4dc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1a1cd9b49fe7519452b72f87b51512090b45cbfbfc93f47e9f019d930899df06223cb0b7f71e190c0d4e7096d4e9ca422cd1a53537bdbd16d684a8575e97d37d6"));
			}

			connection.execute(data);
			int code = data.getStatusCode();
			// A stop is checked before the body is read. It counts as success, and the finally
			// block still releases the connection.
			if (task.isStopped()) {
				return true;
			}

			// follow redirects
			if (code == 302 || code == 301 || code == 303 || code == 307) {
				// A redirect status without the target header falls through to the status check
				// below, which returns false.
				Header redirectHeader = data.getResponseHeader(decodeString("a923787fa979ad048e29eaf5a7031b64684a8575e97d37d6"));
				if (redirectHeader != null) {
					String newUrl = redirectHeader.getValue();
					// An empty target is replaced by the decoded separator constant that is also
					// used below to split the host from the path.
					if ((newUrl == null) || newUrl.equals("")) {
						newUrl = decodeString("1e8005b3734ac052684a8575e97d37d6");
					}

					// Naming from the redirect target applies only when both nameFromResponse and
					// restore are set. Without restore, the name comes from the response header
					// later.
					if (nameFromResponse && restore) {
						task.setFileName(baseFileName(newUrl.substring(newUrl.lastIndexOf(decodeString("1e8005b3734ac052684a8575e97d37d6")) + 1)));
					}

					// make a relative target absolute using the old request's host
					if (!newUrl.startsWith(decodeString("6dc5e871413387e2de9e7ec3a76268be684a8575e97d37d6"))) {
						// A prefix whose length comes from a decoded number is dropped from the
						// old URI, and the text up to the first separator is kept as the host. If
						// the old URI has no separator after that prefix, indexOf returns -1 and
						// the exception ends the download with false.
						String oldUrl = data.getUri().getText().substring(Integer.parseInt(decodeString("1961c0110213432b684a8575e97d37d6")));
						String hostPart = oldUrl.substring(0, oldUrl.indexOf(decodeString("1e8005b3734ac052684a8575e97d37d6")));
						newUrl = decodeString("6dc5e871413387e2de9e7ec3a76268be684a8575e97d37d6") + hostPart + newUrl;
					}

					// The decoding is applied to the task's current name on every redirect hop,
					// using the charset named by the decoded constant.
					if (decodeFileName) {
						task.setFileName(baseFileName(java.net.URLDecoder.decode(task.getFileName(), decodeString("5b03ce8f4c88f82200add06e88442a80"))));
					}
					UrlRequest newRequest = new UrlRequest(newUrl);
					// On restore, the redirected request carries the same offset header that
					// fetchSegment builds, starting at the bytes already done, so the transfer
					// resumes from there.
					if (restore) {
						newRequest.setRequestHeader(decodeString("7f60a17c1355481f7043e4b85efc9736"), decodeString("7ed46d1aa62744c28fcb697ec2970ff6") + task.getDoneBytes() + decodeString("d415b457158a1ecf684a8575e97d37d6"));
					}
					// Only this one request header is carried over from the old request. Any other
					// header that was not default is dropped on redirect.
					Header forwardedHeader = data.getRequestHeader(decodeString("6405c242efb908eca5b5685baf8ae5a2"));
					if (forwardedHeader != null) {
						newRequest.setRequestHeader(decodeString("6405c242efb908eca5b5685baf8ae5a2"), forwardedHeader.getValue());
					}

					return fetchFile(connection, newRequest, task, fileList, path, totalsize, nameFromResponse, decodeFileName, restore);

				}
			}

			// A response is rejected when this header contains the decoded marker. The check runs
			// before the status check, so even a 200 response with that marker returns false.
			if (data.getResponseHeader(decodeString("d929ab6c98193450b19b73413229d9b69bdfab590ff156a6684a8575e97d37d6")) != null) {
				String headerValue = data.getResponseHeader(decodeString("d929ab6c98193450b19b73413229d9b69bdfab590ff156a6684a8575e97d37d6")).getValue();
				if (headerValue.indexOf(decodeString("3cda07072cc878841fa6ebf5d5246b09684a8575e97d37d6")) > -1) {

					return false;
				}
			}

			// Only 200 and 206 pass. Any other status returns false, including a 3xx that had no
			// target header.
			if (code != 200) {
				if (code != 206) {
					return false;
				}
			}

			// get length
			if (!task.isResumed() || (task.isResumed() && task.getDoneBytes() == 0)) {
				// Only FormRequest and UrlRequest report a content length. Any other HttpRequest
				// type leaves the total unchanged.
				if (data instanceof FormRequest) {
					task.setTotalBytes(((FormRequest) data).getContentLength());
				}
				if (data instanceof UrlRequest) {
					task.setTotalBytes(((UrlRequest) data).getContentLength());
				}

				// get file name
				if (!restore&&nameFromResponse) {
					if (data.getResponseHeader(decodeString("d929ab6c981934505a3474c408942d30d442f4362185ec3a66f7a28c1368c9e3e6cc3a5ebd22771c684a8575e97d37d6")) != null) {
						String headerValue = data.getResponseHeader(decodeString("d929ab6c981934505a3474c408942d30d442f4362185ec3a66f7a28c1368c9e3e6cc3a5ebd22771c684a8575e97d37d6")).getValue();
						int first = headerValue.lastIndexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"));
						String filename = headerValue.substring(first + 1);
						if (filename.endsWith(decodeString("5e8e51903e35425a684a8575e97d37d6"))) {
							filename = filename.substring(0, filename.length() - 1);
						}
						if (filename.startsWith(decodeString("d68332fa365d3fb2684a8575e97d37d6"))) {
							filename = filename.substring(1, filename.length() - 1);
						}

						if (decodeFileName) {
							// This path decodes with the named charset, while fetchSegment uses
							// the one-argument decode with the platform default.
							task.setFileName(baseFileName(java.net.URLDecoder.decode(filename, decodeString("5b03ce8f4c88f82200add06e88442a80"))));
						} else {
							task.setFileName(baseFileName(filename));
						}
					}
				}
			}

			task.setStatusText(decodeString("cb2579162f03c3842bb2d573ff1b2cfc3365d1b076d46f33cf9066f092a12880"));
			// The stream is written to the given path with a 1024-byte buffer, and the writer's
			// result becomes the method's result.
			return StreamFileWriter.writeStreamToFile(data.getResponseStream(), task, fileList, path, 1024);
		} catch (Exception e) {
			// An exception is printed and falls through to return false once the finally block has
			// run.
			e.printStackTrace();
		} finally {
			data.releaseConnection(); // unconditional close
		}

		return false;
	}

	////////////////////////////////////////////////////////////////////////////
	public static boolean fetchSegment(RequestHandler connection, HttpRequest data, TaskDetail task, int segment, boolean nameFromResponse,  boolean decodeFileName ) {
		// Segment i of N starts at i * T / N + progress[i], where T is the total bytes, and ends
		// at (i + 1) * T / N; the last segment is given no end. For example, with T = 1000 and N =
		// 4, segment 1 with progress 50 asks for 300 to 500. The multiplication is done in long,
		// because getTotalBytes is long, before the integer division. The progress array must have
		// at least segment + 1 entries.
		try {

			if (data.getRequestHeader(decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6")) == null) {
				data.setRequestHeader(decodeString("094487b22aafd69f1bbb8481da0cf9339379653eb282b9dc684a8575e97d37d6"), decodeString("e30e237008ec8d0f50ad556c3dc4b8801d52175e068744c76361fa7789e522ab982a1c3d78768948e0bfb4b301fdd3d60c36e2a8a80ed4012d9d6b6068341d4dc2346f77e11b54586837f945d6ddd367e049456b0905f7649830fa8337aadbd1a1cd9b49fe7519452b72f87b51512090b45cbfbfc93f47e9f019d930899df06223cb0b7f71e190c0d4e7096d4e9ca422cd1a53537bdbd16d684a8575e97d37d6"));
			}

			// the last segment is open-ended
			if (segment == task.getSegmentCount() - 1) {
				data.setRequestHeader(decodeString("7f60a17c1355481f7043e4b85efc9736"), decodeString("7ed46d1aa62744c28fcb697ec2970ff6") + (segment * task.getTotalBytes() / task.getSegmentCount() + task.getSegmentProgress()[segment]) + decodeString("d415b457158a1ecf684a8575e97d37d6"));
			} else {
				data.setRequestHeader(decodeString("7f60a17c1355481f7043e4b85efc9736"), decodeString("7ed46d1aa62744c28fcb697ec2970ff6") + (segment * task.getTotalBytes() / task.getSegmentCount() + task.getSegmentProgress()[segment]) + decodeString("d415b457158a1ecf684a8575e97d37d6") + (segment + 1) * task.getTotalBytes() / task.getSegmentCount());
			}

			connection.execute(data);
			int code = data.getStatusCode();
			// get dynamic length on last segment
			if (segment == task.getSegmentCount() - 1) {
				// Only on the first attempt at the last segment, when its progress is 0, the total
				// is recomputed as the segment's start plus the response's length header. For
				// example, with T = 1000 and N = 4, the start is 750, and a length of 300 makes
				// the total 1050.
				if (task.getSegmentProgress()[segment] == 0) {
					if (data.getResponseHeader(decodeString("d929ab6c981934500446fe9350888cd397ccaf0849c8bcf600add06e88442a80")) != null) {
						task.setTotalBytes(segment * task.getTotalBytes() / task.getSegmentCount() + Long.parseLong(data.getResponseHeader(decodeString("d929ab6c981934500446fe9350888cd397ccaf0849c8bcf600add06e88442a80")).getValue()));
					}
				}
			}

			// The stop check comes after the total update, so a stopped last segment still records
			// the length it was sent.
			if (task.isStopped()) {
				return true;
			}

			// The same header rejection as in fetchFile, checked here after the stop check and
			// before naming.
			if (data.getResponseHeader(decodeString("d929ab6c98193450b19b73413229d9b69bdfab590ff156a6684a8575e97d37d6")) != null
					&& data.getResponseHeader(decodeString("d929ab6c98193450b19b73413229d9b69bdfab590ff156a6684a8575e97d37d6")).getValue().indexOf(decodeString("3cda07072cc878841fa6ebf5d5246b09684a8575e97d37d6")) > -1) {
				return false;
			}

			// get file name
			if (segment == 0) {
				if (nameFromResponse) {
					if (data.getResponseHeader(decodeString("d929ab6c981934505a3474c408942d30d442f4362185ec3a66f7a28c1368c9e3e6cc3a5ebd22771c684a8575e97d37d6")) != null) {
						String headerValue = data.getResponseHeader(decodeString("d929ab6c981934505a3474c408942d30d442f4362185ec3a66f7a28c1368c9e3e6cc3a5ebd22771c684a8575e97d37d6")).getValue();
						int first = headerValue.lastIndexOf(decodeString("9c731ecea9718b2e684a8575e97d37d6"));
						String filename = headerValue.substring(first + 1);
						if (filename.endsWith(decodeString("5e8e51903e35425a684a8575e97d37d6"))) {
							filename = filename.substring(0, filename.length() - 1);
						}
						if (filename.startsWith(decodeString("d68332fa365d3fb2684a8575e97d37d6"))) {
							filename = filename.substring(1, filename.length() - 1);
						}

						if (decodeFileName) {
							// The one-argument URLDecoder.decode uses the platform default
							// charset, unlike the named charset in fetchFile.
							task.setFileName(baseFileName(java.net.URLDecoder.decode(filename)));
						} else {
							task.setFileName(baseFileName(filename));
						}
					}
				}
			}

			if (code != 200) {
				if (code != 206) {
					return false;
				}
			}

			// The status text shows the segment number counted from 1.
			task.setStatusText(decodeString("7925926596c9196f684a8575e97d37d6") + (segment + 1) + decodeString("151ce1538cdf39b386f740f32be5aa2133b745a5d7431401684a8575e97d37d6"));
			// The target file is built from the task's remark as directory plus the current file
			// name. The writer writes at this segment's offset with a 1024-byte buffer.
			return StreamFileWriter.writeStreamAtOffset(data.getResponseStream(), task, new File(task.getRemark() + File.separator + task.getFileName()), segment, 1024);

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			data.releaseConnection(); // unconditional close
		}
		// Reached only after an exception has been printed. The finally block has already released
		// the connection.
		return false;
	}
}
////////////////////////////////////////////////////////////////////////////////
