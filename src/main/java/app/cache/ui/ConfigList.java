/*
 * List of account names in the editing dialog, filled from SettingsStore.getItemNames so that row
 * i matches SettingsStore.items entry i. Selecting a non-blank row loads that account into
 * ConfigPanel's form. Blank rows are placeholders created by 添加 and exist only in the list.
 */
package app.cache.ui;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.settings.SettingsStore;

public class ConfigList extends JList {
  DefaultListModel listModel = new DefaultListModel();
  /**
   * Index selected before the current change, used to find a blank row the user has just left.
   */
  int lastIndex=-1;

  public ConfigList(final ConfigPanel configPanel) {
    super();
    setModel(listModel);
    this.addItems(SettingsStore.getItemNames());
    this.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {

        // When the selection moves away from a blank entry (the "     " placeholder from 添加),
        // that entry is removed, so the list stays in step with SettingsStore.items.
        if(lastIndex!=getSelectedIndex()&&lastIndex!=-1&&lastIndex<listModel.getSize()){
          if(((String)listModel.getElementAt(lastIndex)).trim().equals("")){
            listModel.remove(lastIndex);
          }
        }
        // Recorded before the early return below, so a blank selection is still tracked.
        lastIndex=getSelectedIndex();

        // A blank placeholder has no stored account, so the form keeps what clearForm set.
        if (getSelectedValue() == null||((String)getSelectedValue()).trim().equals("")) {
          return;
        }

        if (getSelectedIndex() > -1)
            configPanel.formPanel.onListSelected(getSelectedIndex());

        }
    });
  }

  public void addItems(String[] items) {
    for (String s : items) {
      listModel.addElement(s);
    }
  }

  public void removeAt(int index) {
    listModel.remove(index);
  }

  public void addItem(String s) {
    listModel.addElement(s);
    this.setSelectedIndex(listModel.getSize() - 1);
  }

  public void replaceSelected(String s) {
    // Assumes a row is selected; its callers check for that first.
    listModel.setElementAt(s, this.getSelectedIndex());
  }
}
