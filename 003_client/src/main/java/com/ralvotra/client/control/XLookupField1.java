/*
 * Provides a lookup text field bound to one named page property, whose value its text mirrors.
 * doLookup copies the typed text into the controller property named by filter and then invokes
 * onclick. A permanent focus loss with an empty field runs onreset on a separate thread. bind
 * stores the controller that doLookup and the disable expressions use, and unbind clears it.
 * Lookup and reset failures are shown in a message box rather than thrown to the caller.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.CLookupField;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class XLookupField1 extends CLookupField implements IDataControl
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
    
    private FocusHandler focusHandler;
    
    public XLookupField1() {
        clickAction = binder.getActionProxy("onclick");
        resetAction = binder.getActionProxy("onreset");
        
        // Registered once in the constructor, so each instance listens to its own focus changes.
        focusHandler = new FocusHandler();
        addFocusListener(focusHandler);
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
    
    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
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
        this.controller = null;
    }
    
    public void bind( PageContext ctx ) throws Exception
    {
        if( isDefaultFocus() ) {
            // Unlike XLookupField, this field itself, not an inner text component, becomes the
            // default focus component.
            ctx.setDefaultFocusComponent(this);
        }
        
        controller = ctx.getUIController();
        binder.setName( getName() );
        binder.bind( ctx );
        expressionDisabler.setObject(controller);
    }

    public void propertyChange( PropertyChangeEvent e )
    {
        try
        {
            // A listener cannot throw checked exceptions, so refresh failures are shown in a
            // message box. The finally block still re-evaluates the disable expressions.
            updateComponentValue0( false );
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
    
    public void updateComponentValue() throws Exception
    {
        try
        {
            updateComponentValue0( false );
        }
        catch( Exception ex )
        {
            // Failures go back to the caller here, and the finally block still re-evaluates the
            // disable expressions.
            throw ex;
        }
        finally
        {
            expressionDisabler.evaluate();
        }
    }
  
    private void updateComponentValue0( boolean fireValueChanged ) throws Exception
    {  
        // Missing property info and a null value both produce empty text.
        PropertyInfo nameInfo = binder.getPropertyInfo();
        Object value = nameInfo !=null ? nameInfo.getValue() : null;
        setText( value!=null? value.toString() : "" );
    }
  
    /**
     * Invoked by the lookup component. Errors from the filter write or from the action are shown
     * in a message box instead of propagating.
     */
    protected void doLookup()
    {
        try
        {
            if( getFilter() != null )
            {
                String filterValue = getText();
                // An empty field is written as null, so the controller sees no filter rather than
                // an empty string. abc is written as abc.
                if( filterValue.length() == 0 ) filterValue = null;
                
                PropertyInfo pif = new PropertyInfo( controller, getFilter() );
                pif.setValue( filterValue );
            }
            
            Object result = clickAction.invoke();
            if("false".equals(result + ""))
            {
                
            }
            
        }
        catch( Exception ex )
        {
            MessageBox.err( ex, this );
        }
    }
    
    /**
     * Errors from the reset method are shown in a message box, because nothing on the calling
     * thread can receive them.
     */
    private void doReset()
    {
        try
        {
            resetAction.invoke();
        }
        catch( Exception ex )
        {
            MessageBox.err( ex, this );
        }
    }
    
    /**
     * Reacts only to focus loss. Gaining focus does nothing.
     */
    private class FocusHandler implements FocusListener
    {
        public void focusGained( FocusEvent e ) {
        }
        
        public void focusLost( FocusEvent e ) {
            // Temporary losses, such as another window taking focus briefly, are ignored, so only
            // a permanent loss can trigger the reset.
            if( e.isTemporary() ) return;
        
            String text = getText();
            
            // an emptied field triggers the reset action off the event thread
            if( text.length() == 0 )
            {
                // Each qualifying focus loss starts a new thread that nothing waits for, so
                // focusLost returns at once.
                Thread t = new Thread(new Runnable(){
                    public void run()
                    {
                        doReset(); 
                    }
                });
                t.start();
            }
        }
    }
    
    /**
     * Runs the same empty-text reset as FocusHandler. verify always returns true, so it never
     * keeps focus in the field.
     */
    private class CustomInputVerifier extends InputVerifier {
        private boolean processing;
        
        public CustomInputVerifier(){
        
        }
        
        public boolean verify(JComponent input)
        {     
            String text = getText();
            if( text.length() == 0 )
            {
                // As in focusLost, the reset runs on its own thread so verify can return without
                // waiting.
                Thread t = new Thread(new Runnable(){
                    public void run()
                    {
                        doReset(); 
                    }
                });
                t.start();
            }
            
            return true;
        }
    }
   
}
