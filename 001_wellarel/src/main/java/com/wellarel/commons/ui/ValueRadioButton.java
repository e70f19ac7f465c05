package com.wellarel.commons.ui;

import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * A Radio Button that stores an object. Queried using the getValue method.
 *
 */
public class ValueRadioButton extends JRadioButton{

  /**
   * This model wraps the JRadioButton model class and adds support for the getValue method.
   */
  public class Model extends JToggleButton.ToggleButtonModel{

    private Object value;

    public Model(Object value){
      this.value = value;
    }

    public Object getValue(){
      return value;
    }

    public void setValue(Object value){
      this.value = value;
    }

    public String getTitle(){
      return ValueRadioButton.this.getText();
    }
  }

  public ValueRadioButton(String title, Object value, boolean selected){
    super(title, selected);
    setModel(new Model(value));
    setSelected(selected);
  }

  public Object getValue(){
    if(getModel() instanceof Model){
      return ((Model)getModel()).getValue();
    }
    else{
      return null;
    }
  }

  public void setValue(Object value){
    if(getModel() instanceof Model){
      ((Model)getModel()).setValue(value);
    }
  }

}
