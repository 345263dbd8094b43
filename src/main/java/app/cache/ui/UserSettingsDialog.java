/*
 * Modal, fixed 400×300 dialog titled 设置用户 that centres on its parent frame and fills its content
 * with a ConfigPanel built from both the dialog and the frame.
 */
package app.cache.ui;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UserSettingsDialog extends JDialog
{
    public UserSettingsDialog(JFrame p_frame)
    {
        super(p_frame, "设置用户", true);
        setResizable(false);
        setSize(400, 300);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new ConfigPanel(this, p_frame), BorderLayout.CENTER);
        setLocationRelativeTo(p_frame);
    }
}
