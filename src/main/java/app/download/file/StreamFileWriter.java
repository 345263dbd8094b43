package app.download.file;

import app.download.TaskDetail;
import app.download.task.ExtendedTaskHandle;
import app.task.TableOperations;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Path;

/**
 * Copies a download stream into a file: whole, into one block of a shared file, or appended.
 */
public class StreamFileWriter {

    /**
     * Returns true when the stream ends or the item reaches state 3. Returns false on any
     * exception, including a name rejected by resolveTargetFile.
     */
    public static boolean writeStreamToFile(InputStream input, TaskDetail item,
            TableOperations store, String targetDir, int bufferSize) {
        RandomAccessFile output = null;
        BufferedInputStream source = null;
        try {
            // With done bytes above zero the name is kept, so a resume reopens the same file
            // instead of a numbered copy. A repeated attempt writes over the item's own file (its
            // target, chosen by the first attempt).
            File dest = item.getTarget().equals("") ? resolveTargetFile(targetDir, item.getFileName(), item.getDoneBytes()) : new File(item.getTarget());

            // Stores the chosen file so a later resume or attempt finds it.
            item.setTarget(dest.getPath());
            item.setFileName(dest.getName());
            output = new RandomAccessFile(dest, "rw");
            byte[] buf = new byte[bufferSize];

            // Mode "rw" does not truncate, so an item that is not resumed writes from byte 0 over
            // whatever the file held.
            if (item.isResumed()) {
                output.seek(item.getDoneBytes());
            }

            int count = 0;
            source = new BufferedInputStream(input);
            while (true) {
                if ((count = source.read(buf, 0, buf.length)) == -1) {
                    break;
                }
                output.write(buf, 0, count);
                item.setDoneBytes(item.getDoneBytes() + count);
                // Checked only after the chunk is written and counted, so stopping loses no read
                // bytes, and the method still returns true.
                if (item.getState() == 3) {
                    break;
                }
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                // The input is closed on a separate thread, so this method does not wait for it.
                new StreamCloser(null, input).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean writeStreamAtOffset(InputStream input, TaskDetail item,
            File dest, int index, int bufferSize) {
        RandomAccessFile output = null;
        BufferedInputStream source = null;
        try {
            output = new RandomAccessFile(dest, "rw");
            byte[] buf = new byte[bufferSize];
            // Example: 1003 total bytes over 4 blocks, index 2 starts at 2 * 1003 / 4 = 501, where
            // fetchSegment's range for it starts, and with 40 bytes done seeks to 541.
            int count = 0;

            // each block starts at its share of the total size plus what it has already written
            output.seek(item.getTotalBytes() * index / item.getSegmentCount() + item.getSegmentProgress()[index]);
            source = new BufferedInputStream(input);
            while (true) {
                if ((count = source.read(buf, 0, buf.length)) == -1) {
                    break;
                }
                output.write(buf, 0, count);
                // The block's offset grows with each write, so a restart resumes at this block's
                // position.
                item.setBlockSize(index, item.getSegmentProgress()[index] + count);
                if (item.getState() == 3) {
                    break;
                }
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                new StreamCloser(null, input).start();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Progress comes from the file's current length, not from the doneBytes argument.
     */
    public static boolean appendStreamToFile(InputStream input, ExtendedTaskHandle item,
            TableOperations store, String fileName, long doneBytes, String targetDir, int bufferSize) {

        BufferedOutputStream output = null;
        DataInputStream source = null;

        try {
            File dest = resolveTargetFile(targetDir, fileName, doneBytes);
            output = new BufferedOutputStream(new FileOutputStream(dest, true));
            item.setOutputDir(dest.getName());
            int count = 0;
            byte[] buffer = new byte[bufferSize];
            doneBytes = dest.length();

            source = new DataInputStream(input);

            // The input is expected to start at byte 0 of the file, so what is already on disk is
            // skipped before appending.
            long skipped = 0, step;
            while (skipped < doneBytes && (step = source.skip(doneBytes - skipped)) > 0) {
                skipped += step;
            }

            while ((count = source.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, count);
                doneBytes += count;
                item.setDoneBytes(item.getDoneBytes() + count);
                if (item.getState() == 3) {// 终止线程
                    break;
                }
            }
            // Flushed here because both streams are closed on another thread after the method
            // returns.
            output.flush();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            try {
                new StreamCloser(output, input).start();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * With offset 0 and an existing file, picks the first free numbered name. If "a.txt" exists,
     * "a(1).txt", "a(2).txt" and so on are tried. From "a(3).txt" numbering starts at 3, so
     * "a(4).txt" is the first new name. A name without a dot after its first character is numbered
     * at its end: "a" becomes "a(1)".
     */
    public static File resolveTargetFile(String dirPath, String fileName, long offset) {
        File targetDir = new File(dirPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File outputFile = new File(dirPath + File.separator + fileName);
        int dotPos = fileName.lastIndexOf(".") > 0 ? fileName.lastIndexOf(".") : fileName.length();
        if (dotPos > 0 && offset == 0) {
            String suffix = fileName.substring(dotPos);
            String preAnchor = fileName.substring(dotPos - 1, dotPos), prefix = "";
            int number = 1;
            if (preAnchor.equals(")") && fileName.lastIndexOf("(", dotPos) > -1) {
                int pos = fileName.lastIndexOf("(", dotPos);
                prefix = fileName.substring(0, pos);
                try {
                    number = Integer.parseInt(fileName.substring(pos + 1, dotPos - 1));
                } catch (NumberFormatException ex) {// 下载状态文件名处理出错时，命名为索引1
                    number = 1;
                }
            } else {
                prefix = fileName.substring(0, dotPos);
            }
            while (outputFile.exists()) {
                outputFile = new File(dirPath + File.separator + prefix + "(" + (number++) + ")" + suffix);
            }
        }
        return requireInside(dirPath, outputFile);
    }

    /**
     * Rejects a path whose normalized form leaves dirPath, such as "../x", or equals dirPath
     * itself. Path.startsWith compares whole names, so "/data2" is not inside "/data".
     */
    private static File requireInside(String dirPath, File file) {
        Path base = new File(dirPath + File.separator).getAbsoluteFile().toPath().normalize();
        Path target = file.getAbsoluteFile().toPath().normalize();
        if (!target.startsWith(base) || target.equals(base)) {
            throw new IllegalArgumentException("File name resolves outside of " + dirPath + ": " + file.getPath());
        }
        return file;
    }

}
