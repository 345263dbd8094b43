/*
 * Lays out the account-editing dialog: the scrolling account list on the left, the edit form in
 * the centre and the button row below. It owns all three, and they reach each other through its
 * package fields serverList and formPanel.
 */
package app.cache.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfigPanel extends JPanel {
  /**
   * Field initialisers run before the constructor body, so the list and the form exist before
   * ButtonPanel is given this panel.
   */
  ConfigList serverList = new ConfigList(this);
  AccountFormPanel formPanel = new AccountFormPanel(serverList);
  ButtonPanel buttonPanel;

  public ConfigPanel(final JDialog dialog,final JFrame frame) {
    buttonPanel = new ButtonPanel(dialog,this,frame);
    JScrollPane serverListPanel = new JScrollPane(serverList,
    		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    serverListPanel.setPreferredSize(new Dimension(150, 200));
    setLayout(new BorderLayout());
    add(serverListPanel, BorderLayout.WEST);
    add(formPanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);

  }

}
