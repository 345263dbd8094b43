/*
 * A holder for a forum login: user name, password, security question (by index or custom text) and
 * answer, plus a verified flag. forumId and level have getters only, so they stay at their empty
 * defaults here.
 */
package app.forum;

/**
 * The forum ID a user logs in with (LoginPanel) and, once verified, the ID and level the status
 * panel shows.
 */
public class ForumUser {
	private String username="";
	private String password="";
	/**
	 * Starts at 0, and getSecurityQuestionIndex returns 0 until it is set.
	 */
	private int securityQuestionIndex=0;
	private String customQuestion="";
	private String answer="";
	/**
	 * Stays false until setVerified(true) is called.
	 */
	private boolean verified=false;
	private String forumId="";
	private String level="";

	public String getUsername(){
		return username;
	}
	public void setUsername(String username){
		this.username=username;
	}
	public String getPassword(){
		return password;
	}
	public void setPassword(String password){
		this.password=password;
	}
	public int getSecurityQuestionIndex(){
		return securityQuestionIndex;
	}
	public void setSecurityQuestionIndex(int securityQuestionIndex){
		this.securityQuestionIndex=securityQuestionIndex;
	}
	public String getCustomQuestion(){
		return customQuestion;
	}
	public void setCustomQuestion(String customQuestion){
		this.customQuestion=customQuestion;
	}
	public String getAnswer(){
		return answer;
	}
	public void setAnswer(String answer){
		this.answer=answer;
	}
	public boolean isVerified(){
		return verified;
	}
	public void setVerified(boolean verified){
		this.verified=verified;
	}
	public String getForumId(){
		return forumId;
	}
	public String getLevel(){
		return level;
	}
}
