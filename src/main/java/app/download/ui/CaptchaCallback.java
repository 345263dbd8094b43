package app.download.ui;

import java.awt.Frame;

/**
 * The one that asks for a captcha: CaptchaDialog is shown over its window and hands the typed
 * code back through onCodeEntered.
 */
public interface CaptchaCallback {
	
	Frame getWindow();
	
	void onCodeEntered(String code);
}
