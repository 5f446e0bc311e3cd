/*
 * A Swing button that runs a named method on the page's UI controller, through an ActionProxy,
 * after first running every validator action the controller supplies. bind must run before the
 * button is useful: it hands the controller to the disable and visibility expressions and to the
 * proxy, caches the validator manager, and registers one shared listener on each "depends"
 * property so those expressions are re-evaluated when that property changes. unbind detaches the
 * proxy and removes those listeners. A mouse click and the optional accelerator key both end in
 * onclick. onclick guards against re-entry, validates, and then either invokes the method at once
 * or defers it with invokeLater, depending on where keyboard focus is.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IActionControl;
import com.ralvotra.client.IValidatorAction;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.ValidatorActionManager;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ResourceFinder;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class XButton extends JButton implements IActionControl {
    
    private ExpressionDisabler expressionDisabler;
    private VisibilityExpression visibilityExpression;
    private ActionProxy actionProxy;
    private boolean defaultFocus;
    private boolean defaultFocusInWindow;    
    private Object value;
    private String[] depends;
    private String iconResource;
    private String acceleratorKey;
    /**
     * Built in the field initializer, before the constructor body runs. It holds this button and
     * registers itself on it as a window-wide keyboard action.
     */
    private AcceleratorKeyAction acceleratorKeyAction = new AcceleratorKeyAction(this); 
    private PropertyChangeListener dependListener;
    private ValidatorActionManager validatorActionManager;
    /**
     * Re-entry guard that is true only while onclick runs. DelayAction runs later on the event
     * thread, after this flag has been reset, so the guard does not cover deferred invocations.
     */
    private boolean processing;

    
    public XButton() {
        this.expressionDisabler = new ExpressionDisabler(this);
        this.visibilityExpression = new VisibilityExpression();
        this.actionProxy = new ActionProxy();
        // Routes every button click, whether from the mouse or the keyboard, into onclick.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onclick(e);
            }
        });        
        
        // One listener instance is kept in a field so that unbind removes exactly the object that
        // bind added for each depends name.
        dependListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                dependPropertyChange(e);
            }
        };
    }
    
    public String getAcceleratorKey() {return acceleratorKey;}
    /**
     * Any previous key binding is removed first. A null or unparsable key string leaves the button
     * with no accelerator.
     */
    public void setAcceleratorKey(String acceleratorKey) {
        this.acceleratorKey = acceleratorKey;
        acceleratorKeyAction.setAcceleratorKey( acceleratorKey ); 
    }
    
    
    public String getIconResource() { return iconResource; }
    /**
     * The icon is resolved and applied at once, replacing whatever icon was set before.
     */
    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
        super.setIcon( ResourceFinder.getIcon(iconResource) );
    }
    
    

    
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }
    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions);
    }
    
    public String[] getInvisibleWhen() {
        return visibilityExpression.getExpressions();
    }
    public void setInvisibleWhen(String[] expressions) {
        visibilityExpression.setExpressions(expressions);
    }
    
    public Object getValue() {
        return value;
    }
    /**
     * When non-null, this value is passed as the single argument to the onclick method. When null,
     * the method is invoked with no arguments.
     */
    public void setValue(Object value) {
        this.value = value;
    }
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
        
    public boolean isDefaultFocusInWindow() {return defaultFocusInWindow;}
    public void setDefaultFocusInWindow(boolean b) {this.defaultFocusInWindow = b;}
    
    public String getConfirmMessage() {
        return actionProxy.getConfirmMessage();
    }
    /**
     * Stored only on the action proxy. The button itself never reads it.
     */
    public void setConfirmMessage(String message) {
        actionProxy.setConfirmMessage(message);
    }
    
    public String getOnclick() {
        return actionProxy.getMethodName();
    }
    public void setOnclick(String command) {
        actionProxy.setMethodName(command);
    }
    
    public String[] getDepends() {
        return depends;
    }
    /**
     * unbind removes listeners using the names held at that moment, so this array should not
     * change between bind and unbind.
     */
    public void setDepends(String[] depends) {
        this.depends = depends;
    }
    
    /** implemented methods */
    
    public void unbind(PageContext ctx) {
        // Clears the controller from the proxy and removes each depends listener added in bind.
        actionProxy.setSource(null);
        if(depends!=null) {
            for (int i = 0; i < depends.length; i++) {
                ctx.getBindingContext().removePropertyChangeListener(depends[i], dependListener);
            }
        }
    }

    public void bind(PageContext ctx) throws Exception {
        // defaultFocus makes this the page's initial focus component. defaultFocusInWindow makes
        // it the page's default button.
        if (isDefaultFocus()) ctx.setDefaultFocusComponent(this);
        if (isDefaultFocusInWindow()) ctx.setDefaultButton(this);

        // The controller must be set before evaluate, because the expressions are evaluated
        // against it.
        expressionDisabler.setObject(ctx.getUIController());
        visibilityExpression.setObject(ctx.getUIController());
        // Disablement and visibility are evaluated once here. After that they are re-evaluated
        // only when a depends property changes.
        expressionDisabler.evaluate();
        visibilityExpression.evaluate();

        actionProxy.setSource(ctx.getUIController());
        // Stays null until bind runs. While it is null, onclick skips validation entirely.
        validatorActionManager = ctx.getUIController().getValidatorActionManager();        
        if(depends!=null) {
            for (int i = 0; i < depends.length; i++) {
                ctx.getBindingContext().addPropertyChangeListener(depends[i], dependListener);
            }
        }
    }

    /**
     * Returns immediately if a click is already being handled. Every exception is shown through
     * MessageBox and never rethrown.
     */
    protected void onclick(ActionEvent e) {
        if (processing) return; 
        
        try {
            processing = true;
            //call validator 
            if( validatorActionManager != null ) {
                // Validators run in index order. The first one that throws stops the click: its
                // error is shown, its component is refocused, and the action is not invoked.
                for(int i=0; i<validatorActionManager.size(); i++) {
                    IValidatorAction vaction = validatorActionManager.get(i);
                    JComponent jcomp = vaction.getComponent(); 
                    try {
                        vaction.perform();
                    }
                    catch(Exception ex) {
                        MessageBox.err(ex,this);
                        // The refocus is queued with invokeLater so that it runs after the current
                        // event finishes. The return that follows still passes through finally.
                        new FocusGrabber(jcomp).focus();
                        return; 
                    }
                }
            }

            Object ov = getValue();
            // When this button owns focus, a default-in-window button defers the call. Otherwise
            // the call runs now: for example, with value "SAVE" the method is called as invoke(new
            // Object[]{"SAVE"}).
            if(isFocusOwner() ) {
                if (isDefaultFocusInWindow()) {
                    SwingUtilities.invokeLater(new DelayAction(actionProxy, this));
                }
                else {
                    if (ov==null)
                        actionProxy.invoke();
                    else
                        actionProxy.invoke(new Object[]{ov});
                }
            }
            else {
                // Another component owns focus here, as happens when the accelerator key fires.
                // That component gives up focus first and its "Verification-Error" client property
                // is checked: an empty string aborts quietly, text becomes an error message, and
                // null lets the action continue.
                Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if (comp != null) {
                    comp.transferFocus();
                    if (comp instanceof JComponent) {
                        String verificationError = (String) ((JComponent)comp).getClientProperty("Verification-Error");                    
                        if(verificationError!=null) {
                            if(verificationError.length()==0) return;
                            throw new Exception( verificationError );
                        }
                    }
                    
                    // The action is deferred so that it runs after the focus transfer's events.
                    SwingUtilities.invokeLater(new DelayAction(actionProxy, this));
                } 
                else { 
                    // No component owns focus, so there is nothing to transfer and the method is
                    // invoked directly.
                    if (ov==null)
                        actionProxy.invoke();
                    else
                        actionProxy.invoke(new Object[]{ov});                
                }
            }
        } 
        catch(Exception ex) {
            MessageBox.err(ex, this);
        }
        finally {
            // Reset on every path, including the early returns and the exception paths.
            processing = false; 
        }
    }

    /**
     * The event's contents are ignored. Any change to any depends property re-evaluates both
     * disablement and visibility.
     */
    private void dependPropertyChange(PropertyChangeEvent e) {
        expressionDisabler.evaluate();
        visibilityExpression.evaluate();
    }
        
    private void focusComponent(JComponent comp) {
        if (comp != null) comp.grabFocus();
    }
    
    /**
     * Runs later on the event thread. It reads the button's value when it runs, not when the click
     * happened, and reports any failure itself. The component is always the XButton that created
     * it.
     */
    private static class DelayAction implements Runnable {
        private ActionProxy actionProxy;
        private Component component;
        
        public DelayAction(ActionProxy actionProxy, Component component) {
            this.actionProxy = actionProxy;
            this.component = component;
        }
    
        public void run() {
            try {
                Object ov = ((XButton)component).getValue();
                if (ov==null)
                    actionProxy.invoke();
                else
                    actionProxy.invoke(new Object[]{ov});
            } catch(Exception ex) {
                MessageBox.err(ex, component);
            }
        }
    }
    
    private class FocusGrabber {
        private JComponent component;
        
        FocusGrabber(JComponent component) {
            this.component = component; 
        }
        
        /**
         * Does nothing for a null component. Otherwise the focus grab is queued behind the pending
         * events.
         */
        public void focus() {
            if(component==null) return;
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    focus0(); 
                }
            });
        }
        
        
        private void focus0() {
            component.grabFocus(); 
        }
    }
    
    
    /***************************************************************************
    * Extended Class
    ***************************************************************************/
    private class VisibilityExpression extends AbstractBooleanExpression {
       
        /**
         * A true expression result hides the button. A false result shows it.
         */
        protected void onafterEvaluate(boolean result) {
            setVisible(!result);
        }
    }
    
    
    private class AcceleratorKeyAction implements ActionListener{ 
        private JComponent component;
        private KeyStroke keyStroke;
        
        AcceleratorKeyAction(JComponent component) {
            this.component = component;
        } 
        
        /**
         * KeyStroke.getKeyStroke parses text such as "ctrl S". It returns null for text it cannot
         * parse, and in that case nothing is registered.
         */
        public void setAcceleratorKey(String key) {
            if(keyStroke!=null) {
                component.unregisterKeyboardAction( keyStroke ); 
                keyStroke = null; 
            }
            
            if(key!=null) {
                keyStroke = KeyStroke.getKeyStroke( key );
                if(keyStroke != null) {
                    component.registerKeyboardAction(this, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
                }
            }

        }
        
        /**
         * The key works anywhere in the focused window and runs the full click path: the re-entry
         * guard, the validators and the focus handling.
         */
        public void actionPerformed( ActionEvent e ) {
            onclick( e );
        }
        
    }
    
}
