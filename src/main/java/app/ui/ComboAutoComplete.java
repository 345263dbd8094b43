package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Filters an editable combo box as text is typed: the list shows only the items of the box's own
 * model that start with the typed text, and all of them again when the text is empty.
 */
public class ComboAutoComplete {
    private JComboBox comboBox;
    private ComboBoxModel allItems;

    public ComboAutoComplete(JComboBox comboBox) {
        this.comboBox = comboBox;
        this.allItems = comboBox.getModel();
        final JTextField editor = (JTextField) comboBox.getEditor().getEditorComponent();
        editor.addKeyListener(new KeyAdapter() {
            private String text;

            public void keyPressed(KeyEvent e) {
                // The text before the key, so keyReleased can tell whether the key changed it.
                text = editor.getText();
            }

            public void keyReleased(KeyEvent e) {
                // Keys that leave the text as it was, move in the list, pick or close it leave the
                // filter alone.
                int key = e.getKeyCode();
                if (editor.getText().equals(text) || key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN
                        || key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE) {
                    return;
                }
                text = editor.getText();
                updateFilter(editor.getText(), editor.getCaretPosition());
            }
        });
    }

    /**
     * Shows the items starting with startsWith, keeps startsWith as the text and puts the caret
     * at caretPosition.
     */
    public void updateFilter(String startsWith, int caretPosition) {
        // Empty text brings back the box's first model itself, not a copy.
        ComboBoxModel model = allItems;
        if (!startsWith.equals("")) {
            DefaultComboBoxModel filtered = new DefaultComboBoxModel();
            for (int i = 0; i < allItems.getSize(); i++) {
                // The prefix match is case-sensitive, and a null item is matched as the text
                // "null".
                if (String.valueOf(allItems.getElementAt(i)).startsWith(startsWith)) {
                    filtered.addElement(allItems.getElementAt(i));
                }
            }
            model = filtered;
        }
        // A new DefaultComboBoxModel selects its first item on the first add. The typed text is
        // selected instead, so the box doesn't replace it with that item.
        model.setSelectedItem(startsWith);
        comboBox.setModel(model);
        JTextField editor = (JTextField) comboBox.getEditor().getEditorComponent();
        editor.setText(startsWith);
        // Clamped because setCaretPosition throws IllegalArgumentException past the end of the
        // text.
        editor.setCaretPosition(Math.min(caretPosition, startsWith.length()));
        if (comboBox.isShowing()) {
            // Hidden first, so a shown list is sized again for the new items.
            comboBox.setPopupVisible(false);
            comboBox.setPopupVisible(model.getSize() > 0);
        }
    }
}
