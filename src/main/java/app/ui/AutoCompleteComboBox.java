/*
 * Editable combo box that attaches a ComboAutoComplete helper to itself at construction and adds
 * text access to its editor plus a membership test over its model. Every constructor runs the
 * superclass setup first and then initialize, so the helper is always created against a populated,
 * editable box. The main method opens a small demo window.
 */
package app.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class AutoCompleteComboBox extends JComboBox{
    private ComboAutoComplete completer;
	public AutoCompleteComboBox(){
        super();
        initialize();
    }
    public AutoCompleteComboBox(ComboBoxModel aModel){
        super(aModel);
        initialize();
    }
    public AutoCompleteComboBox(Object[] items) {
        super(items);
        initialize();
    }
    /**
     * The list is cast to Vector, so callers must pass a Vector or the cast throws
     * ClassCastException.
     */
    public AutoCompleteComboBox(List items){
        super((Vector)items);
        initialize();
    }
    /**
     * Editing is turned on before the helper is created, so the helper is built against an already
     * editable box.
     */
    private void initialize(){
        setEditable(true);
        completer=new ComboAutoComplete(this);
    }
    
    /**
     * startsWith must not be null, since its length is read; the full string's length is passed as
     * the second argument.
     */
    public void complete(String startsWith){
    	completer.updateFilter(startsWith, startsWith.length());
    }
    
    /**
     * Both text methods cast the editor component to JTextField, so an editor built on another
     * component would throw ClassCastException here.
     */
    public String getText2(){
    	return ((JTextField) getEditor().getEditorComponent()).getText();
    }
    
    public void setText2(String text){
    	((JTextField) getEditor().getEditorComponent()).setText(text);
    }
    
    /**
     * Compares the string form of each model element, so a null element matches "null" and an
     * Integer 5 matches "5"; an empty model returns false.
     */
    public boolean containsItem(String itemText){
    	for(int i=0;i<this.getModel().getSize();i++){
    		if((this.getModel().getElementAt(i)+"").equals(itemText)){
    			return true;
    		}
    	}
		return false;
    }
    
    
    /**
     * The model is still empty when the box is built; the elements added afterwards reach the box
     * through the shared model.
     */
    public static void main(String[] args){
        JFrame f = new JFrame();
        Object[] names = new Object[]{"abc","aab","aba","hpp","pp","hlp"};
        DefaultComboBoxModel model=new DefaultComboBoxModel();
        AutoCompleteComboBox cb = new AutoCompleteComboBox(model);
        model.addElement("abc");
        model.addElement("aab");
        model.addElement("aba");
        model.addElement("hpp");
        model.addElement("我");
        model.addElement("我们");
        f.getContentPane().add( cb );

        f.setSize( 400, 80 );
        f.setVisible(true);
    }
}
