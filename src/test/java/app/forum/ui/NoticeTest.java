/*
 * Tests the notice area of StatusPanel and the dialogs reached from it. Notice fields are written
 * into the shared UpdateHelper.taskState and rendered into infoPane. A double-click on that pane
 * opens a tabbed dialog with the release text and a table of posts. InfoDialog showing given HTML
 * is checked too. A second test checks that LinkPanel loads the page at its requestUrl from a
 * local HttpServer. The shared notice title and text are restored in finally.
 */
package app.forum.ui;

import static app.ui.SwingTestUtil.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.net.InetSocketAddress;
import java.util.*;

import javax.swing.*;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import app.cache.ui.StatusPanel;
import app.download.TaskOptions;
import app.download.file.UpdateHelper;
import app.forum.ui.dialog.InfoDialog;
import app.forum.ui.dialog.LinkPanel;

public class NoticeTest {
    @Test
    public void noticeTitleOpensAboutDialogWithReleaseAndPosts() throws Exception {
        StatusPanel status = (StatusPanel) onEdt(StatusPanel::new);
        assertEquals("论坛ID：未验证  会员等级：未验证  同时可挂论坛个数：2个", ((JLabel) find(status, JLabel.class, 0)).getText());
        // taskState is static, so the old title and text are kept and put back after the test.
        TaskOptions t = UpdateHelper.taskState;
        String title = t.getNoticeTitle(), text = t.getNoticeText();
        JFrame frame = new JFrame();
        try {
            t.setNoticeTitle("Notice V3.3");
            t.setNoticeText("<b>login fixed</b>");
            t.setLatestVersion("V3.3");
            t.setReleaseDate("2024-01-02");
            // Each post is one comma-separated string; its name and date appear in columns 1 and 2
            // of the post table.
            ArrayList posts = new ArrayList(List.of("下载工具,2024-01-01,http://127.0.0.1/1"));
            onEdt(() -> { UpdateHelper.showUpdateNoticeWithText(frame, status.infoPane, posts, ""); return null; });
            // (?s) lets .* run across the newlines of the generated HTML, around the underlined
            // title.
            assertTrue(status.infoPane.getText().matches("(?s).*<u>\\s*Notice V3.3\\s*</u>.*"));
            // A click count of 2 makes it a double-click. It is posted so the test thread does not
            // wait on the dialog it opens.
            SwingUtilities.invokeLater(() -> status.infoPane.dispatchEvent(
                    new MouseEvent(status.infoPane, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
            waitFor(() -> frame.getOwnedWindows().length > 0 && frame.getOwnedWindows()[0].isShowing());
            JDialog about = (JDialog) frame.getOwnedWindows()[0];
            // The first tab is titled with the latest version.
            assertEquals("V3.3", ((JTabbedPane) find(about, JTabbedPane.class, 0)).getTitleAt(0));
            assertTrue(((JEditorPane) find(about, JEditorPane.class, 0)).getText().contains("login fixed"));
            JTable postTable = (JTable) find(about, JTable.class, 0);
            assertEquals("下载工具", postTable.getValueAt(0, 1));
            assertEquals("2024-01-01", postTable.getValueAt(0, 2));
            onEdt(() -> { about.dispose(); return null; });

            InfoDialog info = (InfoDialog) onEdt(() -> new InfoDialog(frame, frame, "<b>notice text</b>"));
            assertTrue(((JEditorPane) find(info, JEditorPane.class, 0)).getText().contains("notice text"));
        } finally {
            t.setNoticeTitle(title);
            t.setNoticeText(text);
            frame.dispose();
        }
    }

    @Test
    public void bannerShowsPageAtRequestUrl() throws Exception {
        // Port 0 picks a free port, read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] page = "<html><body>banner</body></html>".getBytes();
            x.getResponseHeaders().set("Content-Type", "text/html");
            x.sendResponseHeaders(200, page.length);
            x.getResponseBody().write(page);
            x.close();
        });
        server.start();
        LinkPanel banner = new LinkPanel();
        banner.requestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        JFrame frame = new JFrame();
        onEdt(() -> { frame.add(banner); frame.pack(); return null; });
        // SwingTestUtil's waitFor polls until the page text comes back through getEncodedKey.
        waitFor(() -> banner.getEncodedKey().contains("banner"));
        frame.dispose();
        server.stop(0);
    }
}
