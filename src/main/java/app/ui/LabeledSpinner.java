/*
 * A labelled integer spinner: a spinner is laid out to the left of a text label in one
 * left-aligned row. The spinner counts upward from 0 in steps of 1. Its value is read and written
 * through the spinner's editor text field.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class LabeledSpinner extends JComponent {
    private JSpinner spinner;
    JLabel label = new JLabel();

    /**
     * 
     * @param _label
     *            A text to display
     */
    public LabeledSpinner(String _label) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        // The model starts at 0, has a minimum of 0, has no maximum (null) and steps by 1, so the
        // value can never go below zero.
        spinner = new JSpinner(
            new SpinnerNumberModel(
                new Integer(0),
                new Integer(0),
                null,
                new Integer(1)
            )
        );
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setColumns(3);
        add(spinner);
        label.setText(_label);
        // The label keeps the width of its constructor text but takes the spinner's height, so
        // both sit at the same height in the row.
        Dimension size = new Dimension(
            label.getPreferredSize().width,
            spinner.getPreferredSize().height);
        label.setMinimumSize(size);
        label.setMinimumSize(size);
        label.setSize(size);
        label.setPreferredSize(size);
        add(label);
    }

    /**
     * Only the text changes; the label's preferred size stays the one computed from the
     * constructor text.
     */
    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }

    /**
     * Writes through the editor's formatted text field instead of calling the spinner or its model
     * directly.
     */
    public void setValue2(Object value) {
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setValue(value);
    }

    public Object getValue2() {
        return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getValue();
    }
}
