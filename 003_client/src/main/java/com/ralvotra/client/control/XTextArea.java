/*
 * Wraps a JTextArea in a scroll pane and binds its text to one property of a page bean. Property
 * changes and updateComponentValue copy the bound value into the area. The input verifier on the
 * inner area writes the text back through fireUpdateBean, gated by the before-update action and
 * followed by the after-update action. Most properties forward to the inner area or to its
 * BasicDocument, which holds text case and maximum length. getComponent returns the inner area,
 * while bind makes the scroll pane itself the default focus component.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.component.text.TextComponentDecorator;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.TextCase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class XTextArea extends JScrollPane implements IDataControl {
    
  private ControlBinder binder;
  private ActionProxy beforeUpdateAction;
  private ActionProxy afterUpdateAction;
  private ExpressionDisabler expressionDisabler;
  /**
   * Document that holds text case and maximum length; initComponents installs it on the area.
   */
  private BasicDocument document;
  private JTextArea component;
  
  private boolean lineWrap;
  private boolean wrapStyleWord;
  private boolean defaultFocus;
  /**
   * Flag read by the area's registerKeyboardAction override; while it is false, key bindings
   * registered on the area are dropped.
   */
  private boolean allowRegisterKeyboardAction;
  
  public XTextArea() {
    this.binder = new ControlBinder(this);
    this.beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    this.afterUpdateAction = binder.getActionProxy("onafterUpdate");
    
    initComponents();
  }
  
  private void initComponents() {
    // Set true before the area is created, so any registerKeyboardAction call made while it is
    // built is not dropped.
    this.allowRegisterKeyboardAction = true;
    this.component = new JTextArea() {
        
      // Passes registrations to Swing only while allowRegisterKeyboardAction is true.
      public void registerKeyboardAction(ActionListener action, KeyStroke ks, int condition) {
        if (allowRegisterKeyboardAction) 
          super.registerKeyboardAction(action, ks, condition);
      }    
    };
    document = new BasicDocument();
    // The default text case is NONE; setTextCase later changes it on this same document.
    document.setTextCase(TextCase.NONE);
    component.setDocument(document);
    // A 5-pixel top and left margin, the same value setMargin falls back to for null.
    component.setMargin(new Insets(5, 5, 0, 0));
    
    // Key bindings are switched off only while the decorator is built, so any
    // registerKeyboardAction calls it makes on the area are ignored; they are switched back on
    // right after.
    allowRegisterKeyboardAction = false;
    TextComponentDecorator decorator = new TextComponentDecorator(component);
    decorator.setAutoSelect(false);
    allowRegisterKeyboardAction = true;
    
    // The scroll pane's preferred size is 100 by 30 pixels.
    setPreferredSize(new Dimension(100, 30));
    
    setViewportView(component);
    
    // The disabler is built on the inner area, not on the scroll pane.
    this.expressionDisabler = new ExpressionDisabler(component);
    TextComponentInputVerifier tciv = new TextComponentInputVerifier(component) {
      
      protected void undo() { XTextArea.this.undo(); }
      
      protected void fireUpdateBean() throws Exception { XTextArea.this.fireUpdateBean(); }
    };
    // Installed with setInputVerifier, which replaces any verifier already on the area.
    component.setInputVerifier(tciv);
  }
  
  public String[] getDisableExpression() {
    return expressionDisabler.getExpressions();
  }
    
  public void setDisableExpression(String[] expressions) {
    expressionDisabler.setExpressions(expressions);
  }
  
  public TextCase getTextCase() {
    return document.getTextCase();
  }
  
  public void setTextCase(TextCase textCase) {
    document.setTextCase(textCase);
  }
  
  /**
   * Kept in a local field; only bind reads it.
   */
  public boolean isDefaultFocus() { return defaultFocus; }
  
  public void setDefaultFocus(boolean focus) {
    this.defaultFocus = focus;
  }
  
  public char getFocusAccelerator() {
    return component.getFocusAccelerator();
  }
    
  public void setFocusAccelerator(char arg) {
    component.setFocusAccelerator(arg);
  } 
  
  public int getMaxlength() {
    return document.getMaxlength();
  }
  
  public void setMaxlength(int arg) {
    document.setMaxlength(arg);
  }
  
  public boolean isEditable() {
    return component.isEditable();
  }

  public void setEditable(boolean b) {
    component.setEditable(b);
  }  
  
  /**
   * lineWrap and wrapStyleWord are cached and also pushed to the area; their getters return the
   * cached value, not the area's.
   */
  public boolean isLineWrap() { return lineWrap; }
  
  public void setLineWrap(boolean lineWrap) {
    this.lineWrap = lineWrap;
    component.setLineWrap(lineWrap);
  }
  
  public boolean isWrapStyleWord() { return wrapStyleWord; }
  
  public void setWrapStyleWord(boolean wrapStyleWord) {
    this.wrapStyleWord = wrapStyleWord;
    component.setWrapStyleWord(wrapStyleWord);
  }
  
  /**
   * disabled is the inverse of the inner area's enabled flag.
   */
  public boolean isDisabled() { return !component.isEnabled(); }
  
  public void setDisabled(boolean b) {
    component.setEnabled(!b);
  }
  
  public Font getTextFont() {
    return component.getFont();
  }
  
  public void setTextFont(Font f) {
    component.setFont(f);
  }
  
  public Insets getMargin() {
    return component.getMargin();
  }
  
  public void setMargin(Insets margin) {
    // A null margin falls back to 5, 5, 0, 0, the same margin initComponents sets.
    Insets pads = new Insets(5, 5, 0, 0);
    if (margin != null) {
      pads = margin;
    }
    component.setMargin(pads);
  }
  
  //this is what tells the field to refresh its value
  //when a value of a property is changed.
  public String[] getDepends() { return binder.getDepends(); }

    public void setDepends(String[] arr){
        binder.setDepends(arr);
    }
   
  // <editor-fold defaultstate="collapsed" desc="IDataControl">

  public String getOnbeforeUpdate() {
    return beforeUpdateAction.getMethodName();
  }
  
  public void setOnbeforeUpdate(String command) {
    beforeUpdateAction.setMethodName(command);   
  }
  
  public String getOnafterUpdate() {
    return afterUpdateAction.getMethodName();
  }
  
  public void setOnafterUpdate(String command) {
    afterUpdateAction.setMethodName(command);
  }

  public Component getComponent() {
    return component;
  }
 
  public void unbind(PageContext ctx) {
    binder.unbind(ctx);
  }
  
  public void bind(PageContext ctx) throws Exception {
    // The scroll pane, not the inner area, becomes the default focus component.
    if (isDefaultFocus()) ctx.setDefaultFocusComponent(this);
    
    expressionDisabler.setObject(ctx.getUIController());
    
    binder.setName(this.getName());
    binder.bind(ctx);  
  }
  
  public void propertyChange(PropertyChangeEvent evt) {
    try {
        updateComponentValue();
    } catch(Exception ex) {
        MessageBox.err(ex, this);
    } finally {
        expressionDisabler.evaluate();
    }
  }
  
  /**
   * If reading the property throws, the area keeps its old text and the exception goes to the
   * caller; propertyChange shows it in a message box.
   */
  public void updateComponentValue() throws Exception {
    PropertyInfo nameInfo = binder.getPropertyInfo();
    Object value = (nameInfo == null? null: nameInfo.getValue());

    component.setText(value == null? "":  value.toString());
    
    expressionDisabler.evaluate();
  }

  /**
   * Resets the text to the current property value. It does nothing without a bound property and
   * swallows any read error.
   */
  protected void undo() {
    try {
      PropertyInfo nameInfo = binder.getPropertyInfo();
      if (nameInfo == null) return;

      Object oldValue = nameInfo.getValue();
      component.setText(oldValue == null? "":  oldValue.toString());
        
    } catch (Exception ex) {
    }
  }
  
  protected void fireUpdateBean() throws Exception {
    // Read-only areas never write back, and nothing happens without property info.
    if (!component.isEditable()) return;
    
    PropertyInfo nameInfo = binder.getPropertyInfo();
    if (nameInfo == null) return;
    
    try{
      binder.uninstall();

      String newValue = component.getText();
      // Empty text is stored as null.
      if ("".equals(newValue)) newValue = null;

      Object oldValue = nameInfo.getValue();
      // binder.isEqual decides whether anything changed. For example, an old null with an emptied
      // area counts as equal after the null conversion, so neither action fires.
      if(!binder.isEqual(oldValue, newValue)) {

          DataControlHelper dch = new DataControlHelper(
              binder, beforeUpdateAction, afterUpdateAction
          );

          // The value is written, and the after-update action fired, only when the before-update
          // action allows it.
          if (dch.fireBeforeUpdate(oldValue, newValue)) {
              nameInfo.setValue(newValue);
              dch.fireAfterUpdate(oldValue, newValue);
          } 
      } 
        
    } catch(Exception ex) {
        throw ex;
    }finally {
      // Reinstalled in finally, so the binder is restored even when an action or the write throws.
      binder.install();
    }
  }
  
  // </editor-fold>
}
