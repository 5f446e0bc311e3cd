/*
 * Connects the search panel to page data through a ControlBinder. bind names the binder after this
 * component and attaches it to a PageContext, and updateComponentValue copies the bound property
 * into the text field. perform, which runs when the search button is pressed, writes the field
 * text back to that property. It then calls the configured onvalueChange action, announces the
 * change and refreshes the named list, if one is set.
 */
package com.ralvotra.client.control.search;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.ISubContainer;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.ActionProxy;
import com.ralvotra.client.control.ControlBinder;
import com.ralvotra.client.control.PropertyInfo;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

public class XSearchPanel extends SearchPanel
        implements IDataControl, ISubContainer
{

    private ControlBinder binder;
    private ActionProxy valueChangeAction;
    
    public XSearchPanel() {
        binder = new ControlBinder(this);
        // A single proxy for the onvalueChange action is kept for the life of the component, and
        // the getter and setter below read and change its method name.
        valueChangeAction = binder.getActionProxy("onvalueChange");
    }
    
    public String getOnbeforeUpdate() { return null; }
    public void setOnbeforeUpdate(String command) {}
    
    public String getOnafterUpdate() { return null; }
    public void setOnafterUpdate(String command) {}

    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    public String getOnvalueChange() {
        return valueChangeAction.getMethodName();
    }

    public void setOnvalueChange(String command) {
        valueChangeAction.setMethodName(command);
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }

    public void bind(PageContext ctx) throws Exception {
        // The component name is copied to the binder just before binding, so a name set after
        // construction is the one used.
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public Component getComponent() { return this; }
    
    public void propertyChange(PropertyChangeEvent e) {}
    
    public void updateComponentValue() throws Exception {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // A missing property and a null value both show as an empty field.
        Object value = ( nameInfo != null? nameInfo.getValue(): null );
        setValue( value != null ? value.toString() : "" );
    }
    
    protected void perform() {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // Without a bound property there is nowhere to store the text, so nothing happens.
        if(nameInfo == null) return;
        try {
            binder.uninstall();
            String newValue = getValue();
            nameInfo.setValue(newValue);
            valueChangeAction.invoke();
            // The old value is passed as null, and the new value is the text just stored.
            binder.firePropertyChange(nameInfo.getProperty(), null, newValue );
            String listName = getListName();
            if( listName != null && listName.length() > 0 )
                binder.refresh( listName );
        } catch( Exception ex ) {
            // A failure in any step is shown in an error dialog instead of being thrown.
            MessageBox.err(ex, this);
        } finally {
            // Runs whether or not a step failed, so the binder is always reinstalled and focus
            // returns to the field.
            binder.install();
            requestFocusOnTextField();
        }
    }
    
}
