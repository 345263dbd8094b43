/*
 * onEdt runs a Callable on the event thread and blocks for its result. waitFor and closeOptionPane
 * poll through onEdt, and find and button share one recursive collector over component trees.
 */
package app.ui;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.*;

/** Runs code on the event thread, finds components and closes option panes for the GUI tests. */
public class SwingTestUtil {
    /**
     * FutureTask.get blocks until the job has run, and the job's exceptions come back wrapped in
     * ExecutionException. Calling this from the event thread itself would deadlock.
     */
    public static Object onEdt(Callable job) throws Exception {
        FutureTask task = new FutureTask(job);
        SwingUtilities.invokeLater(task);
        return task.get();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked on the event thread every 50 ms, and after 10 s an
        // AssertionError ends the wait.
        for (long end = System.currentTimeMillis() + 10000; !(Boolean) onEdt(condition); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    /** The index-th component of that class under root, depth first. */
    public static Component find(Container root, Class type, int index) {
        List found = all(root, type, new ArrayList());
        return index < found.size() ? (Component) found.get(index) : null;
    }

    /**
     * The search is pre-order: a match is added before its children are searched, and containers
     * that match are searched too.
     */
    private static List all(Container root, Class type, List found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(c);
            if (c instanceof Container) all((Container) c, type, found);
        }
        return found;
    }

    /**
     * Returns the first button found whose text matches exactly, or null if none does. text must
     * not be null.
     */
    public static AbstractButton button(Container root, String text) {
        for (Object b : all(root, AbstractButton.class, new ArrayList())) {
            if (text.equals(((AbstractButton) b).getText())) return (AbstractButton) b;
        }
        return null;
    }

    /** Closes the next option pane shown and returns its message. */
    public static String closeOptionPane() throws Exception {
        String[] message = new String[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs count. The first one holding a JOptionPane is disposed,
                // and its message goes into the one-element array that the lambda can write.
                Component pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, 0) : null;
                if (pane != null) {
                    message[0] = String.valueOf(((JOptionPane) pane).getMessage());
                    w.dispose();
                    return true;
                }
            }
            return false;
        });
        return message[0];
    }
}
