/*
 * Unit checks of the static helpers: regex extraction, saving text through a temp file, the Base64
 * text codec, the machine code and licence state, size and time formatting, unmapping a buffer,
 * and launching a frame with the look and feel installed. Each test calls the helpers directly
 * with small fixed inputs and compares the results.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.download.file.UpdateHelper;
import app.task.CodeExtractor;
import app.ui.AppLauncher;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.Test;

public class CoreTest
{
	@Test
	public void recordParserTakesTheFirstGroupOfEachMatch()
	{
		// Each match yields its group 1. The lazy .*? stops at the first closing tag, an empty
		// pair gives "", and the third match spans a newline, so "." also matches line breaks
		// there.
		assertArrayEquals(new String[] {"1", "", "x\ny"}, RecordParser.findAll("<a>(.*?)</a>", "<a>1</a><a></a>-<a>x\ny</a>"));
		assertEquals(0, RecordParser.findAll("<a>(.*?)</a>", "none").length);
		assertEquals("2", RecordParser.findFirst("v=(\\d+)", "v=2 v=3"));
		// findFirst returns only the first match, and "" rather than null when nothing matches.
		assertEquals("", RecordParser.findFirst("v=(\\d+)", "none"));
	}

	@Test
	public void fileStoreRoundTripLeavesNoTempFile() throws Exception
	{
		File dir = Files.createTempDirectory("core").toFile();
		String sub = dir + File.separator + "new";
		// The "new" subfolder does not exist yet, so the first save has to create it. The second
		// save replaces the content.
		FileStore.saveTextViaTemp(sub, "a.txt", "first");
		FileStore.saveTextViaTemp(sub, "a.txt", "第二 second");
		assertEquals("第二 second", FileStore.readFileViaTemp(sub, "a.txt"));
		assertFalse(new File(sub, "a.txt.tmp").exists());
		assertNull(FileStore.readFileViaTemp(sub, "missing.txt"));
		// a save that stopped before its rename is still read
		Files.write(new File(sub, "b.txt.tmp").toPath(), "left".getBytes("UTF-8"));
		// When the target is missing, the read falls back to a leftover .tmp file.
		assertEquals("left", FileStore.readFileViaTemp(sub, "b.txt"));
	}

	@Test(expected = java.io.IOException.class)
	public void fileStoreNeverReplacesADirectory() throws Exception
	{
		File dir = Files.createTempDirectory("core").toFile();
		new File(dir, "sub").mkdir();
		try
		{
			// The target name is an existing directory. The save must throw IOException and leave
			// neither a changed directory nor a temp file behind.
			FileStore.saveTextViaTemp(dir.getPath(), "sub", "text");
		} finally
		{
			assertTrue(new File(dir, "sub").isDirectory());
			assertFalse(new File(dir, "sub.tmp").exists());
		}
	}

	@Test
	public void textCodecIsBase64OverUtf8()
	{
		// "中" is the UTF-8 bytes E4 B8 AD, which Base64-encode to "5Lit".
		assertEquals("5Lit", TextCodec.encode("中"));
		assertEquals("论坛 forum", TextCodec.decode(TextCodec.encode("论坛 forum")));
		// Reversing "==QY" gives "YQ==", the Base64 form of "a".
		assertEquals("a", TextCodec.reverseThenSubstitute("==QY"));
	}

	@Test
	public void machineCodeIsStable()
	{
		String code = CodeExtractor.fetchCode();
		// Four groups of four uppercase hex digits joined by dashes. The code is the same on
		// repeated calls and matches the one held by cookieStore.
		assertTrue(code, code.matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"));
		assertEquals(code, CodeExtractor.fetchCode());
		assertEquals(code, UpdateHelper.cookieStore.getMachineCode());
	}

	@Test
	public void hiddenStringsComeOutEmptyAndTheLicenceStaysUnregistered()
	{
		assertEquals("", UpdateHelper.decodeString("3279f893eed836681289c6a8599cf22969949d1abaac473e0d0d6ee492a4358b684a8575e97d37d6"));
		// A made-up register code fails verification. The store keeps the code but still reports
		// the licence as unregistered.
		UpdateHelper.cookieStore.setRegisterCode("ABCD-1234");
		assertFalse(UpdateHelper.verifySession(UpdateHelper.cookieStore.getRegisterCode()));
		assertTrue(UpdateHelper.cookieStore.isUnregistered());
		assertEquals("ABCD-1234", UpdateHelper.cookieStore.getRegisterCode());
	}

	@Test
	public void sizesAndTimesAreFormattedForTheTables()
	{
		assertEquals("512B", CommonUtils.formatSize(512));
		// 1536 / 1024 = 1.5, shown with two decimals; 3145728 = 3 × 1024 × 1024.
		assertEquals("1.50KB", CommonUtils.formatSize(1536));
		assertEquals("3.00MB", CommonUtils.formatSize(3145728L));
		// 3725 s = 1 h 2 min 5 s, shown with each field padded to two digits.
		assertEquals("01:02:05", CommonUtils.formatDurationClock(3725));
		assertEquals(0.67f, CommonUtils.divideToFloat(2, 3, 2), 0f);
		// 2/3 rounded to two places is 0.67, and dividing by zero returns 0 instead of throwing.
		assertEquals(0f, CommonUtils.divideToFloat(5, 0, 2), 0f);
		assertEquals("07", CommonUtils.padLeft("7", "0", 2));
	}

	@Test
	public void releaseCleanerUnmapsWithoutError() throws Exception
	{
		File file = File.createTempFile("core", ".bin");
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.setLength(4096);
		MappedByteBuffer buffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, 4096);
		// The mapping stays valid after its file is closed, so releaseCleaner still has a live
		// buffer to release.
		raf.close();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.err is captured so that any printed error fails the empty-output check, and it is
		// restored in finally.
		System.setErr(new PrintStream(printed));
		try
		{
			UpdateHelper.releaseCleaner(buffer);
		} finally
		{
			System.setErr(err);
		}
		assertEquals("", printed.toString());
	}

	/**
	 * The launcher is only given this class's name. A non-null lookAndFeelArgs afterwards shows
	 * that it called initLookAndFeel.
	 */
	public static class TestFrame extends JFrame
	{
		static String[] lookAndFeelArgs;

		public static void initLookAndFeel(String[] args)
		{
			lookAndFeelArgs = args;
		}
	}

	@Test
	public void launcherInstallsTheLookAndFeelAndShowsTheFrame() throws Exception
	{
		// The default font name is taken before the launch so that the launch can be shown to
		// leave it unchanged.
		String font = AppUtil.defaultFont().getName();
		AppLauncher.launchWithDefaultFontAlt("3279f893eed836681289c6a8599cf22969949d1abaac473e0d0d6ee492a4358b684a8575e97d37d6", "", "V3.2", TestFrame.class.getName());
		assertTrue(TestFrame.lookAndFeelArgs != null);
		assertEquals(font, AppUtil.defaultFont().getName());
		boolean shown = false;
		// The launch must leave a visible TestFrame, which is disposed so that it does not outlive
		// the test.
		for (Frame frame : Frame.getFrames())
		{
			if (frame instanceof TestFrame && frame.isVisible())
			{
				shown = true;
				frame.dispose();
			}
		}
		assertTrue(shown);
	}
}
