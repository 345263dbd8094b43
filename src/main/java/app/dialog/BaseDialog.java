package app.dialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * An undecorated, modeless dialog: showing it does not block the thread that shows it.
 * setDefaultLocation() places it over the component given to the constructor.
 */
public class BaseDialog extends JDialog {
	Component locationRelativeTo;

	public BaseDialog(Window parent, Component locationRelativeTo) {
		// A null parent gives an ownerless dialog.
		super(parent);
		this.locationRelativeTo = locationRelativeTo;
		// This must run before the dialog becomes displayable, otherwise Swing throws
		// IllegalComponentStateException. That is why it stays in the constructor.
		setUndecorated(true);
	}

	public void setDefaultLocation() {
		// A null component centres the dialog on the screen.
		setLocationRelativeTo(locationRelativeTo);
	}
}
