/*
 * Builds the panel for the permissions window: a titled text area with one line per code from 1 to
 * 9, and a button row beneath it. The 注册ID button gets its click behaviour from
 * UpdateHelper.bindOpenLink. 关闭 disposes the owner window passed in, so the panel must sit inside
 * that window.
 */
package app.cache.ui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.download.file.UpdateHelper;

public class AboutPanel extends JPanel {
  public AboutPanel(final Window owner) {
    JPanel aboutPanel=new JPanel();

    // The text is built by appending describeCode results for codes 1 to 9 in that order, so the
    // area lists them in that order; code 9 is passed an empty description.
    String permissionText=UpdateHelper.describeCode(1,"同时只能挂2个论坛");
    permissionText+=UpdateHelper.describeCode(2,"同时只能挂4个论坛");
    permissionText+=UpdateHelper.describeCode(3,"同时只能挂7个论坛");
    permissionText+=UpdateHelper.describeCode(4,"同时只能挂11个论坛");
    permissionText+=UpdateHelper.describeCode(5,"同时只能挂16个论坛");
    permissionText+=UpdateHelper.describeCode(6,"同时只能挂22个论坛");
    permissionText+=UpdateHelper.describeCode(7,"同时挂论坛的个数不限");
    permissionText+=UpdateHelper.describeCode(8,"同时挂论坛的个数不限");

    permissionText+=UpdateHelper.describeCode(9,"");
    aboutPanel.setBorder(BorderFactory.createTitledBorder("软件权限说明"));
    aboutPanel.setLayout(new BorderLayout());


    // Added without a constraint, the wrapped area takes the BorderLayout centre and fills the
    // titled panel.
    aboutPanel.add(UpdateHelper.createWrappedArea(permissionText));


    JButton helpButton = new JButton("注册ID");
    UpdateHelper.bindOpenLink(helpButton,"http://www.softhub.example/register.php");

    JButton closeButton = new JButton("关闭");
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Disposing owner, rather than hiding this panel, closes the whole window that hosts it.
        owner.dispose();
      }
    });
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(helpButton);
    buttonPanel.add(closeButton);

    this.setLayout(new BorderLayout());
    this.add(aboutPanel,BorderLayout.CENTER);
    this.add(buttonPanel, BorderLayout.SOUTH);

  }
}
