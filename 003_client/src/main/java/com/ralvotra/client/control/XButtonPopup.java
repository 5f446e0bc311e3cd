/*
 * A popup button whose menu entries come from service providers and whose entries each call a
 * method on the page's UI controller. bind registers it as a listener on the binding-context
 * property matching its own name, gives the controller to the action proxy and the disable
 * expressions, and, when a service class is set, rebuilds the menu from that class's providers. A
 * property change or updateComponentValue only re-evaluates disablement. Choosing a menu entry
 * reaches perform, which sets the entry's action command as the proxy's method name and invokes
 * it.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.AbstractActionMenu;
import com.ralvotra.client.component.CButtonPopup;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ServiceUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Iterator;

public class XButtonPopup extends CButtonPopup implements IDataControl {
    
    private ExpressionDisabler expressionDisabler;
    private ControlBinder binder;
    private ActionProxy actionProxy;
    /**
     * When null, bind leaves the current action menus untouched.
     */
    private Class serviceClass;
    private boolean defaultFocus;
    private boolean defaultFocusInWindow;
    
    private Object codeBase;
    
    public XButtonPopup() {
        expressionDisabler = new ExpressionDisabler(this);
        binder = new ControlBinder(this);
        actionProxy = new ActionProxy();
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
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    public boolean isDefaultFocusInWindow() {return defaultFocusInWindow;}
    public void setDefaultFocusInWindow(boolean b) {this.defaultFocusInWindow = b;}
    
    public Class getServiceClass() {
        return serviceClass;
    }
    public void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String[] getDepends() {
        return binder.getDepends();
    }
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    /**
     * The update hooks required by IDataControl are not used here: the getter returns null and the
     * setter discards its argument.
     */
    public String getOnbeforeUpdate() {
        return null;
    }
    public void setOnbeforeUpdate(String command) {}

    public String getOnafterUpdate() {
        return null;
    }
    public void setOnafterUpdate(String command) {}
    
    
    
    /** implemented methods */
    public void unbind(PageContext ctx) {
        // A blank or null name means no listener was registered, so there is none to remove.
        String name = getName();
        if(name!=null && name.trim().length()>0)
            ctx.getBindingContext().removePropertyChangeListener(name, this);

        actionProxy.setSource(null);
    }

    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) ctx.setDefaultFocusComponent(this);
        if (isDefaultFocusInWindow()) ctx.setDefaultButton(this);

        String name = getName();
        if(name!=null && name.trim().length()>0)
            ctx.getBindingContext().addPropertyChangeListener(name, this);

        actionProxy.setSource(ctx.getUIController());
        
        // Only the controller is set here. Disablement is first evaluated on updateComponentValue
        // or on a property change.
        expressionDisabler.setObject(ctx.getUIController());

        Class serviceClass0 = getServiceClass();
        if(serviceClass0!=null) {
            // Existing menus are cleared first so that binding again does not duplicate entries.
            // Each provider returned must be an AbstractActionMenu, or the cast fails and bind
            // throws.
            removeActionMenus();
            Iterator services = ServiceUtils.getProviders(serviceClass0).iterator();
            while(services.hasNext()) {
                addActionMenu( (AbstractActionMenu) services.next());
            }
        }
    }

    public Component getComponent() {
        return this;
    }

    public void updateComponentValue() throws Exception {
        expressionDisabler.evaluate();
    }


    public void propertyChange(PropertyChangeEvent evt) {
        expressionDisabler.evaluate();
    }

    /**
     * The proxy's method name is overwritten on every selection, so each call uses the chosen
     * entry's command. A null entry does nothing, and errors are shown rather than thrown.
     */
    protected void perform(AbstractActionMenu actionMenu) {
        try {
            if (actionMenu==null) return; 
            
            String command = actionMenu.getActionCommand();
            actionProxy.setMethodName(command);
            actionProxy.invoke();
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        }
    }
}
