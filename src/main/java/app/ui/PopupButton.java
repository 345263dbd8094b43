/*
 * A compound button: a main button with a narrow arrow button on its right, packed into one
 * fixed-size component. Pressing the enabled arrow shows the menu given to setPopupMenu just below
 * the component, while action listeners get only main-button clicks. Hovering over either half
 * draws etched borders on both halves together, and leaving removes them. Enabled state and
 * tooltip are copied to both children. An arbitrary data object can be attached and read back.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import app.codec.AppUtil;

public class PopupButton extends JComponent {
    private JPopupMenu popupMenu;
    public JButton mainButton;
    public JButton arrowButton;
    private Object data;

    /**
     * The icon's own width and height become the main button's size.
     */
    public PopupButton(Icon icon) {
        this(icon, icon.getIconWidth(), icon.getIconHeight());
    }

    public PopupButton(Icon icon, int width, int height) {
        this(new JButton(icon), width, height);
    }

    public PopupButton(String text, int width, int height) {
        this(new JButton(text), width, height);
    }

    /**
     * width and height size the main button only; the arrow gets a fixed width of 10 and the same
     * height.
     */
    public PopupButton(JButton mainButton, int width, int height) {
        setLayout(new BorderLayout());
        setOpaque(false);
        setBackground(null);
        setBorder(null);
        Dimension buttonSize = new Dimension(width, height);
        this.mainButton = mainButton;
        this.mainButton.setMaximumSize(buttonSize);
        this.mainButton.setMinimumSize(buttonSize);
        this.mainButton.setPreferredSize(buttonSize);
        this.mainButton.setSize(buttonSize);
        this.mainButton.setOpaque(false);
        this.mainButton.setRolloverEnabled(true);
        arrowButton = new JButton(new ImageIcon(PopupButton.class.getResource("/images/popup.gif")));
        Dimension arrowButtonSize = new Dimension(10, height);
        arrowButton.setMaximumSize(arrowButtonSize);
        arrowButton.setMinimumSize(arrowButtonSize);
        arrowButton.setPreferredSize(arrowButtonSize);
        arrowButton.setSize(arrowButtonSize);
        arrowButton.setOpaque(false);
        arrowButton.setRolloverEnabled(true);
        // Total width is the main width plus the arrow icon's width plus 4. For example, width 24
        // with a 7-pixel-wide arrow icon gives 35.
        Dimension size = new Dimension(
            width + arrowButton.getIcon().getIconWidth() + 4, height
        );
        setMaximumSize(size);
        setMinimumSize(size);
        setPreferredSize(size);
        setSize(size);
        // BorderLayout lets CENTER fill the remaining width, while EAST keeps the arrow at its
        // preferred width.
        add(this.mainButton, BorderLayout.CENTER);
        add(arrowButton, BorderLayout.EAST);
        this.mainButton.setFocusPainted(false);
        arrowButton.setFocusPainted(false);
        // Both listeners set borders on both buttons, so the pair lights up as one control
        // whichever half the pointer enters.
        this.mainButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                PopupButton.this.mainButton.setBorderPainted(true);
                PopupButton.this.arrowButton.setBorderPainted(true);
                PopupButton.this.mainButton.setBorder(BorderFactory.createEtchedBorder());
                PopupButton.this.arrowButton.setBorder(BorderFactory.createEtchedBorder());
            }

            @Override
            public void mouseExited(MouseEvent e) {
                PopupButton.this.mainButton.setBorder(null);
                PopupButton.this.arrowButton.setBorder(null);
            }
        });
        arrowButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                PopupButton.this.mainButton.setBorderPainted(true);
                PopupButton.this.arrowButton.setBorderPainted(true);
                PopupButton.this.mainButton.setBorder(BorderFactory.createEtchedBorder());
                PopupButton.this.arrowButton.setBorder(BorderFactory.createEtchedBorder());
            }

            // The popup opens on press rather than click, and only from the arrow while it is enabled.
            @Override
            public void mousePressed(MouseEvent e) {
                if (arrowButton.isEnabled()) {
                    showPopup();
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                PopupButton.this.mainButton.setBorder(null);
                PopupButton.this.arrowButton.setBorder(null);
            }
        });
        // Border painting starts off and is switched on by the first mouseEntered on either
        // button.
        this.mainButton.setBorderPainted(false);
        arrowButton.setBorderPainted(false);
    }

    public void setPopupMenu(JPopupMenu _popupMenu) {
        popupMenu = _popupMenu;
    }

    /**
     * Stored as given and returned by getData; nothing else in this class reads it.
     */
    public void setData(Object _data) {
        data = _data;
    }

    /**
     * Disabling also stops the popup, since the arrow's press handler checks isEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mainButton.setEnabled(enabled);
        arrowButton.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        mainButton.setToolTipText(text);
        arrowButton.setToolTipText(text);
    }

    /**
     * The menu is anchored at x 0 and y equal to the component's height, which puts it under the
     * bottom-left corner of the whole component.
     */
    private void showPopup() {
        AppUtil.showPopup(
            popupMenu,
            this,
            0,
            getSize().height);
    }

    /**
     * Does nothing while no menu has been set.
     */
    public void hidePopup() {
        if (popupMenu != null) {
            popupMenu.setVisible(false);
        }
    }

    /**
     * Only main-button clicks reach listeners; arrow presses open the menu instead.
     */
    public void addActionListener(ActionListener l) {
        mainButton.addActionListener(l);
    }

    public Object getData() {
        return data;
    }

    /**
     * Repaints only the main button, not the arrow or this container.
     */
    public void repaintButton() {
        mainButton.repaint();
    }

    public void setIcon(Icon _icon) {
        mainButton.setIcon(_icon);
    }
}
