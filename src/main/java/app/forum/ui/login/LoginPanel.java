/*
 * Builds the forum login form (user, password, security question, custom question, answer) with a
 * row of login, register and close buttons, and keeps it in step with a ForumUser. loadSettings
 * fills the fields from the user at construction. saveSettings copies the trimmed fields back.
 * validateInput checks them before LoginListener, bound to the login button, saves and verifies.
 * The register button opens a registration page, and close disposes the window. The
 * custom-question field is enabled only while the last question, index 9, is selected.
 */
package app.forum.ui.login;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import app.download.file.UpdateHelper;
import app.forum.ForumUser;
import app.ui.layout.TableLayout;

public class LoginPanel extends JPanel{
	JTextField userField=new JTextField(8);
	JPasswordField passwordField=new JPasswordField(8);
	JButton loginButton=new JButton("登录");
	JButton registerButton=new JButton("注册");
	JButton closeButton=new JButton("关闭");
	
	
	JTextField answerQuestionField=new JTextField(8);
	/**
	 * Ten choices: index 0 means no security question and index 9 is the custom question. These
	 * are the indexes that validateInput and the enable rule test.
	 */
	JComboBox securityQuestionBox=new JComboBox("无安全问题,我爸爸的出生地,我妈妈的出生地,我的小学校名,我的中学校名,我最喜欢的运动,我最喜欢的歌曲,我最喜欢的电影,我最喜欢的颜色,自定义问题".split(","));
	JTextField answerField=new JTextField(8);
	
	public LoginPanel(final Window window, final ForumUser user,
			final VerifyCallback callback){
		TableLayout layout=new TableLayout(2,6,5,5);
		this.setLayout(layout);
		this.add(new JLabel("论坛用户："));this.add(userField);
		this.add(new JLabel("论坛密码："));this.add(passwordField);
		this.add(new JLabel("安全问题"));this.add(securityQuestionBox);
		this.add(new JLabel("自定义问题："));this.add(answerQuestionField);
		this.add(new JLabel("您的答案"));this.add(answerField);
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));
		panel.add(loginButton);panel.add(registerButton);panel.add(closeButton);
		this.add(panel);
		layout.mergeCells(0, 5, 1, 5);
		layout.setColumnWidth(0,80.0);
		layout.cell(1,0).setAlign(2);
		layout.cell(1,1).setAlign(2);
		layout.cell(1,2).setAlign(2);
		layout.cell(1,3).setAlign(2);
		layout.cell(1,4).setAlign(2);
		layout.cell(1,0).setFill(2);
		layout.cell(1,1).setFill(2);
		layout.cell(1,2).setFill(2);
		layout.cell(1,3).setFill(2);
		layout.cell(1,4).setFill(2);
		
		loginButton.addActionListener(new LoginListener(this,window,user,callback));
		
		UpdateHelper.bindOpenLink(registerButton,"http://www.forum.example/register.php");
		
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				window.dispose();
			}
		});
		// loadSettings runs before the item listener is added, so its setSelectedIndex triggers no
		// listener. That is why loadSettings applies the disable rule itself.
		loadSettings(user);
		securityQuestionBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				// Indexes 0 to 8 disable the custom-question field and only index 9 enables it.
				// For example, switching from 9 to 3 greys it out, but any text already typed
				// stays in it.
				if(securityQuestionBox.getSelectedIndex()<9){
					answerQuestionField.setEnabled(false);
			   }else answerQuestionField.setEnabled(true);
			}
		});
	}

	
	/**
	 * The username is always restored, but the password, question and answers only for a verified
	 * user, so an unverified user sees them blank. This method only ever disables the
	 * custom-question field; the field stays enabled when the saved index is 9.
	 */
	public void loadSettings(ForumUser user){
		userField.setText(user.getUsername());
		if(user.isVerified()){
			passwordField.setText(user.getPassword());
			securityQuestionBox.setSelectedIndex(user.getSecurityQuestionIndex());
			answerQuestionField.setText(user.getCustomQuestion());
			answerField.setText(user.getAnswer());
		}
		if(securityQuestionBox.getSelectedIndex()<9){
			answerQuestionField.setEnabled(false);
		}
	}
	public void saveSettings(ForumUser user){
		user.setUsername(userField.getText().trim());
		user.setPassword(passwordField.getText().trim());
		user.setSecurityQuestionIndex(securityQuestionBox.getSelectedIndex());
		user.setCustomQuestion(answerQuestionField.getText().trim());
		user.setAnswer(answerField.getText().trim());
	}
	
	/**
	 * Returns 0 when the form passes. On the first failing check it shows a warning, moves focus
	 * to the offending field and returns -1. Checks run in this order: user, password, custom
	 * question (only at index 9), then answer (any index above 0). For example, index 3 with a
	 * blank answer fails at the last check, while index 0 skips both question checks. Text that is
	 * only spaces counts as empty because of trim.
	 */
	int validateInput(Window window){
		if(userField.getText().trim().equals("")){
			JOptionPane.showMessageDialog(window,"请输入论坛用户名！","提示",JOptionPane.WARNING_MESSAGE);
			userField.requestFocus();
			return -1;
		}
		if(passwordField.getText().trim().equals("")){
			JOptionPane.showMessageDialog(window,"请输入论坛用户密码！","提示",JOptionPane.WARNING_MESSAGE);
			passwordField.requestFocus();
			return -1;
		}
		if(securityQuestionBox.getSelectedIndex()==9&&
			answerQuestionField.getText().trim().equals("")){
			JOptionPane.showMessageDialog(window,"请输入自定义问题！","提示",JOptionPane.WARNING_MESSAGE);
			answerQuestionField.requestFocus();
			return -1;
		}
		if(securityQuestionBox.getSelectedIndex()>0&&
			answerField.getText().trim().equals("")){
			JOptionPane.showMessageDialog(window,"请输入安全问题答案！","提示",JOptionPane.WARNING_MESSAGE);
			answerField.requestFocus();
			return -1;
		}

		return 0;
	}

	
	public static void main(String[] args) {
		
	}

}
