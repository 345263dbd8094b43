/*
 * Tests several app.ui widgets in the same way. Each test builds a widget, shows it in the test
 * frame through show() where needed, drives it on the event thread with onEdt and hand-made key or
 * mouse events, then checks its state. close() disposes the frame after every test, and JUnit's
 * fresh instance per test gives each test a new frame.
 */
package app.ui;

import static app.ui.SwingTestUtil.onEdt;
import static app.ui.SwingTestUtil.waitFor;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.*;

import javax.imageio.ImageIO;
import javax.swing.*;

import org.junit.After;
import org.junit.Test;

import app.ui.accordion.*;

public class WidgetsTest {
    JFrame frame = new JFrame("test");

    /**
     * Waits until the component is showing, so the events that follow reach a realized component.
     */
    private void show(Component c, int w, int h) throws Exception {
        onEdt(() -> { frame.getContentPane().add(c); frame.setSize(w, h); frame.setVisible(true); return null; });
        waitFor(() -> c.isShowing());
    }

    @After
    public void close() throws Exception {
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    public void comboFiltersAsTextIsTyped() throws Exception {
        // Of these six items only "abc" and "aba" start with "ab", so typing ab should leave two,
        // with "aba" at index 1. "aab" contains ab but is dropped.
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[]{"abc", "aab", "aba", "hpp", "我", "我们"});
        AutoCompleteComboBox box = new AutoCompleteComboBox(model);
        show(box, 300, 80);
        JTextField editor = (JTextField) box.getEditor().getEditorComponent();
        assertEquals(2, onEdt(() -> {
            editor.setText("ab");
            // A KEY_RELEASED for b follows setText, as it would after a real keystroke.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_B, 'b'));
            return box.getModel().getSize();
        }));
        assertEquals("aba", box.getModel().getElementAt(1));
        assertEquals("ab", box.getText2());
        assertTrue(box.isPopupVisible());
        assertEquals("ab", onEdt(() -> {
            // With the popup closed, pressing and releasing Ctrl+A must select the whole text and
            // leave the popup hidden.
            box.setPopupVisible(false);
            for (int id : new int[]{KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED})
                editor.dispatchEvent(new KeyEvent(editor, id, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED));
            return editor.getSelectedText();
        }));
        assertFalse(box.isPopupVisible());
        // Completing an empty text must bring back the original model object, not a filtered one.
        onEdt(() -> { editor.setText(""); box.complete(""); return null; });
        assertSame(model, box.getModel());
    }

    @Test
    public void marqueeScrollsOneUnwrappedLine() throws Exception {
        MarqueeViewport marquee = new MarqueeViewport("欢迎使用论坛专用挂机工具，让您变得更轻松！欢迎使用论坛专用挂机工具");
        onEdt(() -> { marquee.build(); return null; });
        show(marquee, 120, 60);
        // Positions are read on the event thread, and the wait passes once the view has moved
        // right.
        int first = (Integer) onEdt(() -> marquee.getViewPosition().x);
        waitFor(() -> marquee.getViewPosition().x > first);
        Component text = marquee.getView();
        // The text sits at its preferred width, wider than the visible extent, and the document's
        // end lies at y 0, so it is one unwrapped line.
        assertEquals(text.getPreferredSize().width, text.getWidth());
        assertTrue(text.getWidth() > marquee.getExtentSize().width);
        assertEquals(0, onEdt(() -> ((JEditorPane) text).modelToView2D(((JEditorPane) text).getDocument().getLength()).getBounds().y));
    }

    @Test
    public void accordionExpandsItemAndSelectsLabel() throws Exception {
        Accordion accordion = new Accordion();
        SelectableLabelList list = new SelectableLabelList();
        list.addLabels(new String[]{"中", "国", "人"});
        ItemPanel first = new ItemPanel("CCTV");
        first.setList(list);
        accordion.addItem(first);
        accordion.addItem(new ItemPanel("地方台"));
        show(accordion, 200, 300);
        onEdt(() -> { accordion.getItem(1).select(); return null; });
        // A collapsed item shows only its 21-pixel header.
        assertEquals(21, first.getHeight());
        onEdt(() -> { first.select(); return null; });
        assertEquals(0, accordion.getExpandedIndex());
        // With item 0 expanded, item 1's header is pushed to the bottom, so its y is the accordion
        // height minus 21.
        assertEquals(accordion.getHeight() - 21, accordion.getItem(1).getY());
        // Waits until the list has laid out its labels, so the second label has a y to click on.
        waitFor(() -> list.getComponent(1).getY() > 0);
        onEdt(() -> {
            list.paint(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            // A press one pixel below the top of the second label should select "国".
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, list.getComponent(1).getY() + 1, 1, false, 1));
            return null;
        });
        assertEquals("国", accordion.getSelectedText());
        assertEquals(list.getSelectionColor(), list.getComponent(1).getBackground());
    }

    @Test
    public void logoScalesAndPaintsThroughJpegEncoder() throws Exception {
        BufferedImage original = ImageIO.read(LogoComponent.class.getResource("/images/logo.png"));
        // For even widths w/(w/2) is 2, so ratio is 2.1 and the expected height is the image
        // height divided by 2.1. For example, a 200-high image gives 95.
        double ratio = (double) original.getWidth() / (original.getWidth() / 2) + 0.1;
        LogoComponent logo = new LogoComponent(original.getWidth() / 2, 0);
        assertEquals((int) (original.getHeight() / ratio), logo.getPreferredSize().height);

        BufferedImage big = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        big.getGraphics().setColor(Color.red);
        big.getGraphics().fillRect(0, 0, 300, 100);
        logo = new LogoComponent(100, 50);
        logo.setLogo(big);
        logo.setSize(100, 50);
        BufferedImage screen = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        logo.paint(screen.getGraphics());
        // 300x100 in 100x50 is drawn 96x32, centred: x 2..97, y 9..40.
        assertEquals(big.getRGB(0, 0), screen.getRGB(3, 10));
        assertNotEquals(big.getRGB(0, 0), screen.getRGB(50, 5));

        // A temp folder that cannot be written to still paints; a missing image leaves no logo.
        String tmp = System.getProperty("java.io.tmpdir");
        // java.io.tmpdir is pointed at a folder that does not exist, and the finally block
        // restores it for the tests that follow.
        System.setProperty("java.io.tmpdir", new File(tmp, "missing" + System.nanoTime()).getPath());
        screen = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        try {
            logo.paint(screen.getGraphics());
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        assertEquals(big.getRGB(0, 0), screen.getRGB(3, 10));
        // A resource that does not exist leaves the logo field null.
        assertNull(new LogoComponent(100, 50, "/images/none.png").logo);
    }

    @Test
    public void progressDialogTakingModalFlagStaysShown() throws Exception {
        ProgressDialog dialog = (ProgressDialog) onEdt(() -> new ProgressDialog(frame, null, false, "请稍候"));
        onEdt(() -> { dialog.setVisible(true); return null; });
        // Built with modal set to false, the dialog must still be visible 300 ms after setVisible.
        Thread.sleep(300);
        assertTrue((Boolean) onEdt(() -> dialog.isVisible()));
        onEdt(() -> { dialog.timer.stop(); dialog.dispose(); return null; });
    }

    @Test
    public void popupButtonOpensItsMenuOnlyWhileEnabled() throws Exception {
        PopupButton button = new PopupButton("新建", 40, 20);
        JPopupMenu menu = new JPopupMenu();
        menu.add("a");
        button.setPopupMenu(menu);
        show(button, 200, 80);
        // The first pass is enabled and the second disabled, and the arrow press must show the
        // menu only in the first. hidePopup closes the menu so each pass starts closed.
        for (boolean enabled : new boolean[]{true, false}) {
            assertEquals(enabled, onEdt(() -> {
                button.setEnabled(enabled);
                button.arrowButton.dispatchEvent(new MouseEvent(button.arrowButton, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
                boolean shown = menu.isVisible();
                button.hidePopup();
                return shown;
            }));
        }
    }

    @Test
    public void backgroundTaskFinishesOnEventThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Object[] seen = new Object[2];
        BackgroundTask task = new BackgroundTask() {
            public Object compute() {
                return SwingUtilities.isEventDispatchThread();
            }

            public void onFinished() {
                seen[0] = getValue();
                seen[1] = SwingUtilities.isEventDispatchThread();
                done.countDown();
            }
        };
        // get() called on another thread before start() must return at once. The daemon flag keeps
        // a stuck thread from holding the JVM, and join gives it 2 s.
        Thread early = new Thread(task::get);
        early.setDaemon(true);
        early.start();
        early.join(2000);
        assertFalse("get() before start() returns at once", early.isAlive());
        task.start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // compute ran off the event thread (false) and onFinished ran on it (true), and getValue
        // gave back compute's result.
        assertArrayEquals(new Object[]{false, true}, seen);
    }
}
