package com.ralvotra.client.control;

import com.ralvotra.client.IListControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * List bound to a bean property: the items come from the source property, and the selected item
 * (an Object[] of them in multiple-interval mode) is written to the name property.
 */
public class XList extends DefaultList implements IListControl {
    
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private ExpressionDisabler expressionDisabler = new ExpressionDisabler(this);
    private String source;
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
        return source;
    }
    public void setSource(String source) {
        this.source = source;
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
    
    /**
     * The source is read through getSource here, so a subclass that answers null listens to no
     * source property.
     */
    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        expressionDisabler.setObject(ctx.getUIController());
        binder.setName(getName());
        binder.setSource(getSource());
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
    protected Object getSourceValue() throws Exception {
        PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
        return (sourceInfo != null ? sourceInfo.getValue() : null);
    }
    
    private void updateComponentValue0() throws Exception {
        try {
            bypass = true;
            Model model = (Model) getModel();
            model.setData(getSourceValue());
            clearSelection();
            
            PropertyInfo info = binder.getPropertyInfo();
            Object value = (info != null ? info.getValue() : null);
            Object[] values = (value instanceof Object[] ? (Object[]) value : new Object[]{value});
            for (Object v : values) {
                int index = model.indexOf(v);
                if (index >= 0) addSelectionInterval(index, index);
            }
        } finally {
            bypass = false;
        }
    }
    
    protected void onselectionChanged(ListSelectionEvent e) {
        if (bypass || e.getValueIsAdjusting()) return;
        
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo == null) return;
        
        try {
            binder.uninstall();
            Object oldValue = nameInfo.getValue();
            Object newValue = getUserObjectValue();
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
