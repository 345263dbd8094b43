package app.download.ui;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * The body of an OkCancelPanel. check() returns 0 when every text field on it is filled in;
 * otherwise it focuses the first empty one and returns -1.
 */
public class CenterPanel extends JPanel {
	public void init(){
		// Until init runs, the panel keeps JPanel's default centred FlowLayout.
		this.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
	}

	public int check(){
		for(int i=0;i<getComponentCount();i++){
			Component c=getComponent(i);
			// Only direct children are checked; a field inside a nested panel is not. Text that is
			// only whitespace counts as empty.
			if(c instanceof JTextComponent&&((JTextComponent)c).getText().trim().equals("")){
				c.requestFocus();
				return -1;
			}
		}
		return 0;
	}
}
