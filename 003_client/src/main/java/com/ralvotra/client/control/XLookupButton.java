/*
 * Provides a lookup button that joins page data binding. bind registers it with a PageContext and,
 * under its own name, as a property-change listener, and it resolves the popup list from the
 * source property. unbind removes that listener. The onbeforeLookup and onafterLookup hooks pass
 * the LookupEvent to controller methods named at design time, through ActionProxy objects taken
 * from the shared ControlBinder. Every property change or value refresh re-evaluates the disable
 * expressions.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.lookup.AbstractLookupButton;
import com.ralvotra.client.control.lookup.LookupEvent;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.List;

public class XLookupButton extends AbstractLookupButton implements IDataControl
{
    /**
     * Built in the field initializer so it already exists when the constructor asks it for the two
     * action proxies.
     */
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeLookupAction;
    private ActionProxy afterLookupAction;
    private ExpressionDisabler expressionDisabler;
    
    public XLookupButton() {
        beforeLookupAction = binder.getActionProxy("onbeforeLookup");
        afterLookupAction = binder.getActionProxy("onafterLookup");
        expressionDisabler = new ExpressionDisabler(this);
    }
    
    /**
     * The button has no update step. The update-hook getters always return null, and the setters
     * store nothing.
     */
    public String getOnbeforeUpdate(){
        return null;
    }
    
    public void setOnbeforeUpdate(String command){;
    }
    
    public String getOnafterUpdate(){
        return null;
    }
    
    public void setOnafterUpdate(String command){;
    }
    
    public String getOnbeforeLookup() {
        return beforeLookupAction.getMethodName();
    }

    public void setOnbeforeLookup(String command) {
        beforeLookupAction.setMethodName(command);
    }

    public String getOnafterLookup() {
        return afterLookupAction.getMethodName();
    }

    public void setOnafterLookup(String command) {
        afterLookupAction.setMethodName(command);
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

    public Component getComponent() {
        return this;
    }

    /**
     * Removes the listener under the same name bind registered it with. A null or empty name was
     * never registered, so it is skipped.
     */
    public void unbind( PageContext ctx) {
        binder.unbind(ctx);
        String name = getName();
        if(name != null && name.length() > 0) {
            binder.getBindingContext().removePropertyChangeListener(name, this);
        }
    }

    public void bind( PageContext ctx) throws Exception {
        
        // defaultFocus makes this button the page's default focus component, and
        // defaultFocusInWindow makes it the page's default button.
        if( isDefaultFocus() ) {
            ctx.setDefaultFocusComponent(this);
        }
        
        if( isDefaultFocusInWindow() ) {
            ctx.setDefaultButton(this);
        }
        
        // Disable expressions are evaluated against the page's UI controller.
        expressionDisabler.setObject(ctx.getUIController());
       
        // The source is handed to the binder only for the bind call and uninstalled right after
        // it.
        binder.setSource(getSource());
        binder.bind(ctx);
        binder.uninstallSource();
        
        String name = getName();
        if(name != null && name.length() > 0) {
            binder.getBindingContext().addPropertyChangeListener(name, this);
        }
    }

    public void propertyChange( PropertyChangeEvent evt ) {
        expressionDisabler.evaluate();
    }
    
    public void updateComponentValue() throws Exception {
        expressionDisabler.evaluate();
    }

    /**
     * Returns null when the binder has no source property info. Otherwise the value is cast to
     * List, which throws ClassCastException for any other type.
     */
    public List getList() throws Exception {
        PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
        return sourceInfo!=null?(List) sourceInfo.getValue() :null;
    }

    /**
     * A null source stops the lookup with NullPointerException before the hook runs.
     */
    protected boolean onbeforeLookup( LookupEvent e ) throws Exception {
        String source = getSource();
        if(source==null){
            throw new NullPointerException("property \'source\' is required");
        }
        
        Object result = beforeLookupAction.invoke(new Object[]{e});
        // The result is turned into text, so only a Boolean false or the string false cancels the
        // popup. A null result becomes the text null and lets the popup open.
        if("false".equals(result+"")) {
            return false;
        } else {
            return true;
        }
    }
    
    protected void onafterLookup( LookupEvent e ) throws Exception {
        afterLookupAction.invoke(new Object[]{e});
    }
}
