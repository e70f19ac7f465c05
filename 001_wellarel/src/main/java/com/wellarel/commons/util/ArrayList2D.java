/*
 * Stores a grid as a list of row lists that can be resized and edited by row or column, flattened
 * row by row into arrays, and sorted by one column. The column count is read from the first row,
 * so the methods that add columns or rows keep every row the same width, and an empty grid reports
 * zero columns. toStringArray and the String[] constructor share one format: row count, column
 * count, then the cells row by row.
 */
package com.wellarel.commons.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArrayList2D<T> {
  private ArrayList<ArrayList<T>> rows = new ArrayList<ArrayList<T>>();
  
  public ArrayList2D() { }
  
  /**
   * With no rows yet the width is 0, so setRowCount adds empty rows and setColumnCount then pads
   * each one with nulls.
   */
  public ArrayList2D(int nrow, int ncol) {
    setRowCount(nrow);
    setColumnCount(ncol);
  }
  public ArrayList2D(int nrow, int ncol, T def) {
    setRowCount(nrow);
    for(ArrayList<T> row : rows)
      for(int i = 0; i < ncol; i++)
        row.add(def);
  }
  
  /**
   * data must hold at least nrow*ncol items, read row by row: in a 2x3 grid, data[4] becomes cell
   * (1,1).
   */
  public ArrayList2D(int nrow, int ncol, T data[]) {
    int i = 0;
    for(int r = 0; r < nrow; r++) {
      ArrayList<T> row = new ArrayList<T>();
      for(int c = 0; c < ncol; c++)
        row.add(data[i++]);
      rows.add(row);
    }
  }
  
  /**
   * Cells are cast unchecked to T, so the grid actually holds Strings.
   */
  public ArrayList2D(String data[]) {
    int i = 0;
    int nrow = Integer.parseInt(data[i++]);
    int ncol = Integer.parseInt(data[i++]);
    for(int r = 0; r < nrow; r++) {
      ArrayList<T> row = new ArrayList<T>();
      for(int c = 0; c < ncol; c++)
        row.add((T)data[i++]);
      rows.add(row);
    }
  }
  
  public void setRowCount(int nrows) {
    while(nrows > rows.size()) {
      ArrayList<T> row = new ArrayList<T>();
      // New rows take the current width from row 0, so existing columns stay aligned.
      for(int c = 0; c < this.getColumnCount(); c++)
        row.add(null);
      rows.add(row);
    }
    
    while(nrows < rows.size())
      rows.remove(rows.size()-1);
  }
  
  public void setColumnCount(int ncols) {
    for(ArrayList<T> row : rows) {
      while(ncols > row.size())
        row.add(null);
      
      while(ncols < row.size())
        row.remove(row.size()-1);
    }
  }
  
  public void insertRowAt(int r) {
    ArrayList<T> row = new ArrayList<T>();
    for(int c = 0; c < this.getColumnCount(); c++)
      row.add(null);
    rows.add(r, row);
  }
  
  public void insertColumnAt(int c) {
    for(ArrayList<T> row : rows)
      row.add(c, null);
  }
  
  public void deleteRowAt(int r) {
    rows.remove(r);
  }
  
  public void deleteColumnAt(int c) {
    for(ArrayList<T> row : rows)
      row.remove(c);
  }
  
  public int getRowCount() { return rows.size(); }
  public int getColumnCount() {
    // rows.get(0) throws on an empty grid; the catch turns that into 0.
    try {
      return rows.get(0).size();
    } catch(Exception ex1) {
      return 0;
    }
  }
  public T get(int r, int c) { return rows.get(r).get(c); }
  public void set(int r, int c, T value) { rows.get(r).set(c, value); }
  
  public ArrayList<T> getRow(int r) { return rows.get(r); }
  
  public Object[] toArray() {
    // Size comes from the first row's width times the row count, so rows must be of equal width.
    Object[] data = new Object[this.getRowCount() * this.getColumnCount()];
    
    int i = 0;
    for(ArrayList<T> row : rows)
      for(T s : row)
        data[i++] = s;
    return data;
  }
  
  /**
   * The caller must supply an array at least rows*cols long; nothing is allocated here.
   */
  public T[] toArray(T[] data) {
    int i = 0;
    for(ArrayList<T> row : rows)
      for(T s : row)
        data[i++] = s;
    return data;
  }
  
  public String[] toStringArray() {
    String[] data = new String[this.getRowCount() * this.getColumnCount() + 2];
    int i = 0;
    data[i++] = String.valueOf(this.getRowCount());
    data[i++] = String.valueOf(this.getColumnCount());
    for(ArrayList<T> row : rows)
      for(T s : row)
        data[i++] = (String)s;
    return data;
  }
  
  public void sortRows(final Comparator<T> comp, final int sortCol,
      int excludeRows) {
    // subList is a view, so sorting it reorders the backing rows while the first excludeRows rows,
    // such as a header, stay in place.
    Collections.sort(rows.subList(excludeRows, rows.size()), 
        new Comparator<ArrayList<T>>() {
          public int compare(ArrayList<T> row1, ArrayList<T> row2) {
            return comp.compare(row1.get(sortCol), row2.get(sortCol));
          }
        });
  }
  
  public void sortRows(Comparator<T> comp, int sortCol) {
    sortRows(comp, sortCol, 0);
  }
}
