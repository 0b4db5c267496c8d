package com.peldeto.datacomparer.view;

import javax.swing.table.DefaultTableModel;

/**
 * Adds nothing; it behaves exactly like DefaultTableModel.
 */
public class ColumnTableModel extends DefaultTableModel {

}
