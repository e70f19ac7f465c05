package com.wellarel.commons.ui;

import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * A combo box model whose elements are arranged in several columns (levels).
 */
public interface MultiLevelComboModel<T> extends ComboBoxModel {
    
    int getColumnCount();
    
    T getElementAt(int column, int row);
    
    @Override
    T getElementAt(int row);
    
    List<T> getValuesAt(int inColumn, T... forValue);
    
}
