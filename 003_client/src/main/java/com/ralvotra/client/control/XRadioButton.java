/*
 * Radio button bound to one property of the page's bean through a ControlBinder. Each button
 * carries an optional value string, shows itself selected when the property matches that value,
 * and writes the value back when the user selects it. Buttons bound to the same property share one
 * ButtonGroup kept in the PageContext, so they act as a set of choices. With no value set, the
 * button acts as a boolean toggle. A bypass flag marks selection changes made from the model so
 * they are not written back. The binder is uninstalled around each write.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class XRadioButton extends JRadioButton implements IDataControl {
    
    /**
     * The action proxies are taken from the binder during field initialization, so the binder must
     * be created first and the order of these fields matters.
     */
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private ExpressionDisabler expressionDisabler = new ExpressionDisabler(this);
    
    private ButtonGroup buttonGroup;
    private String value;
    private boolean defaultFocus;
    /**
     * True while the component is being refreshed from the model; fireItemStateChanged checks it
     * and skips writing those changes back to the property.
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
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean focus) {
        this.defaultFocus = focus;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    public Component getComponent() {
        return this;
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
        if (buttonGroup != null) buttonGroup.remove(this);
    }
    
    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        expressionDisabler.setObject(ctx.getUIController());
        binder.setName(getName());
        binder.bind(ctx);
        
        PropertyInfo info = binder.getPropertyInfo();
        if (info != null) {
            // One group per bound property: buttons bound to property gender share the object
            // under key ButtonGroup.gender, and whichever button binds first creates it.
            String groupKey = "ButtonGroup." + info.getProperty();
            if (!ctx.containsKey(groupKey)) {
                ctx.put(groupKey, new ButtonGroup());
            }
            buttonGroup = (ButtonGroup) ctx.get(groupKey);
            buttonGroup.add(this);
        }
    }
    
    public void updateComponentValue() throws Exception {
        // A ButtonGroup ignores requests to clear its selected member, so a group holding only
        // this button would keep it from being deselected. Leaving that group makes the button a
        // plain toggle. The field stays non-null with a count of zero.
        if (buttonGroup != null && buttonGroup.getButtonCount() == 1) {
            buttonGroup.remove(this);
        }
        try {
            bypass = true;
            updateComponentValue0();
        } catch(Exception ex) {
            throw ex;
        } finally {
            bypass = false;
            expressionDisabler.evaluate();
        }
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            bypass = true;
            updateComponentValue0();
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            bypass = false;
            expressionDisabler.evaluate();
        }
    }
    
    private void updateComponentValue0() throws Exception {
        try {
            Object currentValue = null;
            PropertyInfo info = binder.getPropertyInfo();
            if (info != null) {
                currentValue = info.getValue();
            }
            // Trace: with value M and property value M, the string becomes true and the button is
            // selected; with the property null it becomes false. With value null, a Boolean true
            // property gives true, and anything else, including null, leaves the button cleared.
            String stringValue = (currentValue==null? "": currentValue.toString());
            if (value != null) stringValue = (stringValue.equals(value)+"");

            boolean selected = "true".equals(stringValue);
            // With several members the group decides selection, so selecting this one clears the
            // peer that was selected before.
            if (buttonGroup != null && buttonGroup.getButtonCount() > 1) {
                buttonGroup.setSelected(getModel(), selected);
            } else {
                setSelected(selected);
            }
        } catch(Exception ex) {
            // On failure the button is shown cleared before the exception goes on.
            setSelected(false);
            throw ex;
        }
    }
    
    protected void fireItemStateChanged(ItemEvent e) {
        super.fireItemStateChanged(e);
        if (bypass) return;
        // Within a group only the newly selected button writes, so the deselection event of the
        // peer it replaced does not clear the property.
        if (buttonGroup != null) {
            if (buttonGroup.getButtonCount() > 0) {
                if (!isSelected()) return;
            }
        }
        
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo == null) {
            return;
        }
        
        try {
            binder.uninstall();
            Object oldValue = nameInfo.getValue();
            Object newValue = null;
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Example: value 5 on an int property stores 5 when selected. With no value, the
                // property receives true on select and false on deselect, while a valued button
                // writes null on deselect.
                newValue = (value==null? true: valueOf(nameInfo.getValueType(), value));
            } else {
                newValue = (value==null? false: null);
            }
            
            DataControlHelper dch = new DataControlHelper(binder, 
                    beforeUpdateAction, afterUpdateAction);
            
            if (dch.fireBeforeUpdate(oldValue, newValue)) {
                nameInfo.setValue(newValue);
                dch.fireAfterUpdate(oldValue, newValue);
            }
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            binder.install();
        }
    }
    
    /**
     * Converts the value string to the property's type. String and Object take it as is, and int,
     * long, double and boolean are parsed. Any other type goes through a public static
     * valueOf(String) found by reflection, such as an enum's, and reflection errors propagate. A
     * null type yields null.
     */
    protected Object valueOf(Class type, String value) throws Exception {
        if (type == null) return null;
        if (type == String.class) return value;
        if (type == Object.class) return value;
        
        if (type.isPrimitive()) {
            if (type == int.class) {
                return Integer.parseInt(value);
            } else if (type == long.class) {
                return Long.parseLong(value);
            } else if (type == double.class) {
                return Double.parseDouble(value);
            } else if (type == boolean.class) {
                return Boolean.parseBoolean(value);
            }
        }
        Method method = type.getMethod("valueOf", new Class[]{String.class});
        return method.invoke(null, value);
    }
    
}
