/*
 * Handles the login button. It stops if the form fails validation; otherwise it copies the form
 * into the user, clears the verified flag and starts a VerifyTask. That task reads the panel,
 * window, user and callback back from this listener's fields.
 */
package app.forum.ui.login;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.forum.ForumUser;

class LoginListener implements ActionListener{
	final LoginPanel loginPanel;
	final Window window;
	final ForumUser user;
	final VerifyCallback callback;
	LoginListener(LoginPanel loginPanel,Window window, ForumUser user,
			VerifyCallback callback){
		this.loginPanel=loginPanel;
		this.window=window;
		this.user=user;
		this.callback=callback;
	}
	
	public void actionPerformed(ActionEvent e){
		if(loginPanel.validateInput(window)!=0) return;
		loginPanel.saveSettings(user);
		// Cleared first so that a failed verification leaves the user unverified; VerifyTask sets
		// the flag true only on success.
		user.setVerified(false);
		new VerifyTask(this).start();
	}
}
