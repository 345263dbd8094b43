/*
 * Tests RegisterDialog opened over a frame whose title ends in (未注册). The dialog shows the machine
 * code from CodeExtractor, and 复制 puts it on the system clipboard. A register code is trimmed and
 * kept for the next dialog. 验证 shows a progress window and leaves the owner, the dialog and
 * UpdateHelper's state unregistered.
 */
package app.license;

import static app.ui.SwingTestUtil.*;
import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.*;

import org.junit.Test;

import app.codec.ClipboardUtil;
import app.download.file.UpdateHelper;
import app.license.ui.RegisterDialog;
import app.task.CodeExtractor;

public class RegisterTest {
    /**
     * The title ends in (未注册) so the test can check it still does after verification.
     */
    JFrame owner = new JFrame("论坛专用挂机工具正式版 V3.2(未注册)");

    private RegisterDialog open() throws Exception {
        return (RegisterDialog) onEdt(() -> new RegisterDialog(owner));
    }

    @Test
    public void copiesMachineCodeAndKeepsRegisterCode() throws Exception {
        RegisterDialog dialog = open();
        assertEquals(CodeExtractor.fetchCode(), ((JTextField) find(dialog, JTextField.class, 0)).getText());
        onEdt(() -> { button(dialog, "复制").doClick(); return null; });
        assertEquals(CodeExtractor.fetchCode(), ClipboardUtil.getSystemClipboardText());
        onEdt(() -> {
            ((JTextField) find(dialog, JTextField.class, 1)).setText(" ABCD-1234 ");
            button(dialog, "确定").doClick();
            return null;
        });
        // A freshly opened dialog reads the stored code back with the spaces trimmed.
        assertEquals("ABCD-1234", ((JTextField) find(open(), JTextField.class, 1)).getText());
    }

    @Test
    public void verifyShowsProgressAndLeavesCopyUnregistered() throws Exception {
        RegisterDialog dialog = open();
        JLabel purchaseDate = (JLabel) find(dialog, JLabel.class, 3);
        onEdt(() -> {
            // Setting the date to ? lets the test see verification finish when the dialog clears
            // it to an empty string.
            purchaseDate.setText("?");
            ((JTextField) find(dialog, JTextField.class, 1)).setText("ABCD-1234");
            button(dialog, "验证").doClick();
            return null;
        });
        // The progress window is the first window the dialog owns.
        Window progress = dialog.getOwnedWindows()[0];
        assertEquals("正在验证注册码，请稍候......", ((JLabel) find(progress, JLabel.class, 0)).getText());
        waitFor(() -> purchaseDate.getText().equals(""));
        assertFalse(progress.isVisible());
        assertTrue(owner.getTitle().endsWith("(未注册)"));
        assertTrue(dialog.getTitle().endsWith("(未注册)"));
        assertFalse(UpdateHelper.verifySession("ABCD-1234"));
        assertTrue(UpdateHelper.cookieStore.isUnregistered());
        progress.dispose();
    }
}
