package com.ralvotra.client.control;

import com.ralvotra.client.IListControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.CComboBox;
import com.ralvotra.client.component.CComboBoxModel;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collection;

/**
 * Combo box bound to a bean property: the items come from the source property (a Collection or an
 * Object[]), the chosen item is written to the name property, and the item equal to the
 * property's value is shown as selected.
 */
public class XCombo extends CComboBox implements IListControl {
    
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private ExpressionDisabler expressionDisabler = new ExpressionDisabler(this);
    private boolean defaultFocus;
    /**
     * True while the items and selection are loaded from the bean, so loading writes nothing back.
     */
    private boolean bypass;
    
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
    
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }
    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    public String getSource() {
        return binder.getSource();
    }
    public void setSource(String source) {
        binder.setSource(source);
    }
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
    
    public Component getComponent() {
        return this;
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        expressionDisabler.setObject(ctx.getUIController());
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public void updateComponentValue() throws Exception {
        try {
            updateComponentValue0();
        } finally {
            expressionDisabler.evaluate();
        }
    }
    
    /**
     * A change of the source, of a depends property or of the own property reloads the items and
     * the selection.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue();
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        }
    }
    
    /**
     * The items: the source property's value. Subclasses take them from elsewhere.
     */
    protected Object getSourceValue(ControlBinder binder) throws Exception {
        PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
        return (sourceInfo != null ? sourceInfo.getValue() : null);
    }
    
    private void updateComponentValue0() throws Exception {
        try {
            bypass = true;
            Object items = getSourceValue(binder);
            if (items instanceof Object[]) {
                setItems((Object[]) items);
            } else {
                setModel(new CComboBoxModel(this, (Collection) items));
            }
            PropertyInfo info = binder.getPropertyInfo();
            // Through the model, which finds the item by its value.
            getModel().setSelectedItem(info != null ? info.getValue() : null);
        } finally {
            bypass = false;
        }
    }
    
    /**
     * Writes the newly chosen item's value; the event of the item left behind writes nothing.
     */
    protected void fireItemStateChanged(ItemEvent e) {
        super.fireItemStateChanged(e);
        if (bypass || e.getStateChange() != ItemEvent.SELECTED) return;
        
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo == null) return;
        
        try {
            binder.uninstall();
            Object oldValue = nameInfo.getValue();
            Object newValue = ((CComboBoxModel.Item) e.getItem()).getSource();
            if (!binder.isEqual(oldValue, newValue)) {
                DataControlHelper dch = new DataControlHelper(binder, beforeUpdateAction, afterUpdateAction);
                if (dch.fireBeforeUpdate(oldValue, newValue)) {
                    nameInfo.setValue(newValue);
                    dch.fireAfterUpdate(oldValue, newValue);
                }
            }
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            binder.install();
        }
    }
}
