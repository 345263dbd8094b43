/*
 * Plain JTable subclass with no behaviour of its own.
 */
package app.ui;

import javax.swing.JTable;

public class CustomTable extends JTable {

}
