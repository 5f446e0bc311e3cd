/*
 * Provides a masked text field bound to one named page property. updateComponentValue copies the
 * bound value into the text. The registered TextComponentInputVerifier calls fireUpdateBean to
 * write text back: it checks that the value changed, asks the onbeforeUpdate hook, writes the
 * value, then fires onafterUpdate. When the verifier calls undo instead, the text is restored from
 * the bound value. Disable expressions are re-evaluated after each refresh.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.text.AbstractMaskField;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

public class XMaskField extends AbstractMaskField implements IDataControl
{    
    private ControlBinder binder = new ControlBinder(this);
    private ActionProxy beforeUpdateAction;
    private ActionProxy afterUpdateAction;
    private ExpressionDisabler expressionDisabler;
    
    public XMaskField() {
        beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
        afterUpdateAction = binder.getActionProxy("onafterUpdate");
        expressionDisabler = new ExpressionDisabler(this);
        // initComponents runs last because its verifier calls undo and fireUpdateBean, which use
        // the binder and the action proxies set above.
        initComponents();
    }
    
    private void initComponents() {
        // The anonymous verifier forwards its undo and update callbacks to this field, so the
        // verifier owns when they run and this class owns what they do.
        TextComponentInputVerifier tciv = new TextComponentInputVerifier(this) {
            protected void undo() {
                XMaskField.this.undo();
            }
            
            protected void fireUpdateBean() throws Exception {
                XMaskField.this.fireUpdateBean();
            }
        };
        getInputVerifierProxy().add(tciv);
    }
    
    public String getOnbeforeUpdate(){
        return beforeUpdateAction.getMethodName();
    }
    
    public void setOnbeforeUpdate(String command){
        beforeUpdateAction.setMethodName(command);
    }
    
    public String getOnafterUpdate(){
        return afterUpdateAction.getMethodName();
    }
    
    public void setOnafterUpdate(String command){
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
    
    public Component getComponent()
    {
        return this;
    }
    
    public void unbind( PageContext ctx ) 
    {
        binder.unbind( ctx );
    }
    
    public void bind( PageContext ctx ) throws Exception
    {
        // Disable expressions are evaluated against the page's UI controller.
        expressionDisabler.setObject(ctx.getUIController());
        binder.setName( getName() );
        binder.bind( ctx );
    }
    
    public void propertyChange( PropertyChangeEvent evt )
    { 
        try
        {
            // Refresh failures are shown in a message box, since a listener cannot throw checked
            // exceptions.
            updateComponentValue();
        }
        catch( Exception ex )
        {
            MessageBox.err( ex, this );
        }
        finally
        {
            expressionDisabler.evaluate();
        }
    }
    
    public void updateComponentValue() throws Exception {
        
        // Missing property info and a null value both show as empty text.
        PropertyInfo nameInfo = binder.getPropertyInfo();
        Object value = nameInfo !=null ? nameInfo.getValue() : null;
        setText( value!=null? value.toString() : "" );
        
        expressionDisabler.evaluate();
    } 
    
    protected void undo() {
        try 
        {
            PropertyInfo nameInfo = binder.getPropertyInfo();
            // Without property info there is no value to restore, so the current text stays.
            if( nameInfo == null ) return;
            
            Object oldValue = nameInfo.getValue();
            setText( oldValue!=null? oldValue.toString() : "" );
        }
        catch( Exception ex )
        {
            // A failure while reading the old value leaves whatever text the field currently
            // holds.
            ; //do nothing here
        }
    }
    
    protected void fireUpdateBean() throws Exception
    {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // Returns before uninstalling the binder, so the finally block runs only when a write was
        // actually attempted.
        if( nameInfo == null ) return;
        
        try
        {
            // The binder is uninstalled for the write and reinstalled in the finally block,
            // whether the hooks and setValue succeed or throw.
            binder.uninstall();
            
            Object oldValue = nameInfo.getValue();
            
            String newValue = document.getValue();  
            // A cleared field is stored as null rather than an empty string.
            if( newValue!=null && newValue.length() == 0 ) newValue = null;
       
            // Values the binder judges equal skip both hooks and the write.
            if( !binder.isEqual(oldValue, newValue) )
            {      
                DataControlHelper dch = new DataControlHelper( binder, beforeUpdateAction, afterUpdateAction );
                // A false from fireBeforeUpdate leaves the bound property unchanged and skips the
                // after-update hook.
                if( dch.fireBeforeUpdate(oldValue, newValue) ) 
                {
                    nameInfo.setValue( newValue );
                    dch.fireAfterUpdate(oldValue, newValue);
                }
            }
        }
        catch( Exception ex )
        {
            throw ex;
        }
        finally
        {
            binder.install();
        }
    }
}
