/*
 * Notified by VerifyTask after successful verification, once the user is marked verified.
 */
package app.forum.ui.login;

public interface VerifyCallback {
	public void onVerified();
}
