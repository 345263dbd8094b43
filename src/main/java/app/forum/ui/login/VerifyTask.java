/*
 * Verifies forum credentials for a LoginListener as a BackgroundTask. compute shows a wait dialog
 * and sends the user's name, password, question index, custom question and answer to
 * UpdateHelper.submitFeedback. It maps result codes -1, -2 and -3 to warnings and treats any other
 * code as success. onFinished hides the dialog and, only on success, marks the user verified,
 * notifies the callback, confirms to the user and calls UpdateHelper.uploadStatus.
 */
package app.forum.ui.login;

import javax.swing.JOptionPane;

import app.download.file.UpdateHelper;
import app.ui.BackgroundTask;
import app.ui.ProgressDialog;

/**
 * compute always returns null. Its outcome travels in verified, which onFinished reads after
 * compute.
 */
class VerifyTask extends BackgroundTask{
	boolean verified=false;
	/**
	 * Created at construction against the listener's window and login button, shown in compute and
	 * hidden in onFinished.
	 */
	ProgressDialog waitDialog;
	final LoginListener listener;
	VerifyTask(LoginListener listener){
		this.listener=listener;
		waitDialog=new ProgressDialog(listener.window,listener.loginPanel.loginButton,
				"正在验证论坛ID，请稍候......");
	}
    @Override
    public Object compute(){
    	// no forum id: clear the stored one and skip verification
    	if(UpdateHelper.taskState.getForumId().equals("")){
    		UpdateHelper.settings.setForumId("");
    		// Returning here leaves verified false, so onFinished only hides the dialog, which was
    		// never shown, and reports nothing.
    		return null;
    	}
			waitDialog.setVisible(true);
			int result=UpdateHelper.submitFeedback(
					listener.user.getUsername(),listener.user.getPassword(),
					listener.user.getSecurityQuestionIndex(),
					listener.user.getCustomQuestion(),listener.user.getAnswer());
			if(result==-1){
				JOptionPane.showMessageDialog(listener.window,"登录论坛时发生意外错误！","提示",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}
			if(result==-2){
				JOptionPane.showMessageDialog(listener.window,"论坛不存在"+listener.user.getUsername()+"用户！","提示",
						JOptionPane.WARNING_MESSAGE);
				return null;
			} 
			if(result==-3){
				JOptionPane.showMessageDialog(listener.window,"密码错误或安全问题错误！","提示",
						JOptionPane.WARNING_MESSAGE);
				return null;
			} 
			// Reached for any result other than -1, -2 or -3, for example 0.
			verified=true;
			return null;
	}
    @Override
    public void onFinished(){
		waitDialog.setVisible(false);
		// A failed or skipped verification leaves the user unverified, as LoginListener set it,
		// with no confirmation.
		if(!verified)return;
		listener.user.setVerified(true);
		listener.callback.onVerified();
		JOptionPane.showMessageDialog(listener.window,"验证完成！","提示",
				JOptionPane.INFORMATION_MESSAGE);
		UpdateHelper.uploadStatus();
	}
}
