/*
 * Drives LoginPanel with the onEdt, find and button helpers from SwingTestUtil. Each step fills
 * the four text fields and the question combo, clicks 登录 and reads the validation message from the
 * option pane. A last step with every field valid checks that the panel trims the values and
 * stores them in ForumUser without marking the user verified.
 */
package app.forum.ui;

import static app.ui.SwingTestUtil.*;
import static org.junit.Assert.*;

import javax.swing.*;

import org.junit.Test;

import app.forum.ForumUser;
import app.forum.ui.login.LoginPanel;

public class LoginPanelTest {
    @Test
    public void checksInputEnablesCustomQuestionAndSavesIntoUser() throws Exception {
        ForumUser user = new ForumUser();
        JFrame window = new JFrame();
        // Built on the event thread; the empty callback is what the panel gets to run.
        LoginPanel panel = (LoginPanel) onEdt(() -> new LoginPanel(window, user, () -> {}));
        JTextField[] fields = new JTextField[4];
        // Fields by position: user name, password, custom question, answer.
        for (int i = 0; i < 4; i++) fields[i] = (JTextField) find(panel, JTextField.class, i);
        JComboBox questions = (JComboBox) find(panel, JComboBox.class, 0);
        AbstractButton login = button(panel, "登录");
        // The custom-question field stays disabled until question index 9 is chosen.
        assertFalse(fields[2].isEnabled());

        // user, password, custom question, answer, question index
        String[][] steps = {{"", "", "", "", "0"}, {" tom ", "", "", "", "0"}, {" tom ", "pw", "", "", "9"},
                {" tom ", "pw", " q ", "", "9"}};
        String[] messages = {"请输入论坛用户名！", "请输入论坛用户密码！", "请输入自定义问题！", "请输入安全问题答案！"};
        // Each step leaves exactly the next required field empty, so messages[s] is the error it
        // must give.
        for (int s = 0; s < steps.length; s++) {
            String[] step = steps[s];
            onEdt(() -> {
                questions.setSelectedIndex(Integer.parseInt(step[4]));
                for (int i = 0; i < 4; i++) fields[i].setText(step[i]);
                return null;
            });
            assertEquals(step[4].equals("9"), fields[2].isEnabled());
            // invokeLater, because the error pane is modal; closeOptionPane reads its message and
            // closes it.
            SwingUtilities.invokeLater(() -> login.doClick());
            assertEquals(messages[s], closeOptionPane());
        }
        // With the answer filled in, no pane appears, so the click can run inside onEdt.
        onEdt(() -> { fields[3].setText(" a "); login.doClick(); return null; });
        assertEquals("tom", user.getUsername());
        assertEquals("pw", user.getPassword());
        assertEquals(9, user.getSecurityQuestionIndex());
        assertEquals("q", user.getCustomQuestion());
        assertEquals("a", user.getAnswer());
        assertFalse(user.isVerified());
        window.dispose();
    }
}
