/*
 * Provides a text lookup field bound to one named page property, whose value it shows as display
 * text. A click first copies the typed search text into the controller property named by filter,
 * when one is set, and then runs the onclick method. bind stores the page's UI controller, which
 * performAction and the disable expressions use, and unbind clears it. propertyChange and
 * updateComponentValue both refresh the display text and then re-evaluate the disable expressions.
 * They differ only in whether errors are shown in a message box or rethrown.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.CLookupField2;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

public class XLookupField extends CLookupField2 implements IDataControl
{
    /**
     * Built in the field initializer so the constructor can take the onclick and onreset proxies
     * from it.
     */
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy clickAction;
    private ActionProxy resetAction;
    private ExpressionDisabler expressionDisabler = new ExpressionDisabler(this);
    
    private String filter;
    private Object controller;
    /**
     * Read by bind. When true, the inner text component, not this wrapper, becomes the page's
     * default focus component.
     */
    private boolean defaultFocus;
    
    public XLookupField() {
        clickAction = binder.getActionProxy("onclick");
        resetAction = binder.getActionProxy("onreset");
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    

    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }

    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }

    /**
     * This field has no update step. The update-hook getters always return null, and the setters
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
    
    /**
     * Name of a controller property that receives the search text before each click action. Null
     * skips that write.
     */
    public String getFilter()
    {
        return filter;
    }
    
    public void setFilter( String filter )
    {
        this.filter = filter;
    }
    
    public String getOnclick()
    {
        return clickAction.getMethodName();
    }
    
    public void setOnclick( String onclick )
    {
        clickAction.setMethodName( onclick );
    }
    
    
    public String getOnreset()
    { 
        return resetAction.getMethodName();
    }
    
    public void setOnreset( String onreset )
    {
        resetAction.setMethodName( onreset );
    }
    
    public Component getComponent()
    {
        return this;
    }
    
    public void unbind( PageContext ctx ) 
    {
        binder.unbind(ctx);
        // Drops the controller reference that bind took from the page.
        this.controller = null;
    }
    
    public void bind( PageContext ctx ) throws Exception
    {
        if( isDefaultFocus() ) {
            // Focus goes to the inner text component so typing lands in the editable part.
            ctx.setDefaultFocusComponent( getTextComponent() );
        }
        
        // Stored before binding because performAction and the disable expressions both read this
        // controller.
        controller = ctx.getUIController();
        binder.setName( getName() );
        binder.bind( ctx );
        expressionDisabler.setObject(controller);
    }

    public void propertyChange( PropertyChangeEvent e )
    {
        try
        {
            // A listener cannot throw checked exceptions, so failures are shown in a message box.
            onupdateDisplayText();
        }
        catch( Exception ex )
        {
            MessageBox.err( ex, this );
        }
        finally
        {
            // The finally block re-evaluates the disable expressions even when the refresh fails.
            expressionDisabler.evaluate();
        }
    }
    
    public void updateComponentValue() throws Exception
    {
        try
        {
            onupdateDisplayText();
        }
        catch( Exception ex )
        {
            // Unlike propertyChange, failures go back to the caller, and the finally block still
            // re-evaluates the disable expressions.
            throw ex;
        }
        finally
        {
            expressionDisabler.evaluate();
        }
    }
    
    public boolean performAction() throws Exception {
        // Example: with filter set to searchText and abc typed, the controller's searchText
        // property becomes abc before onclick runs.
        if (getFilter() != null) {
            String filterValue = getSearchValue();
            PropertyInfo pif = new PropertyInfo(controller, getFilter());
            pif.setValue(filterValue);
        }
        
        Object retVal = clickAction.invoke();
        // The display text is refreshed even when the action returns false, so any value the
        // action wrote to the bound property appears.
        onupdateDisplayText();
        
        // Only a result whose text is exactly false reports failure. A null result becomes the
        // text null and counts as success.
        if("false".equals(retVal + "")) {
            return false;
        } else {
            return true;
        }
    }
    
    public void onreset() throws Exception
    {
        resetAction.invoke();
    }

    public void onupdateDisplayText() throws Exception
    {
        // A missing property info and a null value both show as an empty string.
        PropertyInfo nameInfo = binder.getPropertyInfo();
        Object value = nameInfo !=null ? nameInfo.getValue() : null;
        setDisplayText( value!=null? value.toString() : "" );
    }
 
}
