/*
 * An image control whose picture is bound to a byte-array property through a ControlBinder. Bound
 * value changes arrive through propertyChange or updateComponentValue and redraw the image. User
 * selection or removal goes out through fireUpdateBean, which writes the property between the
 * onbeforeUpdate and onafterUpdate callbacks. After every redraw the editableWhen expressions are
 * re-evaluated, and their result sets whether the image is editable. bind must run first so that
 * the expressions have a UI controller to evaluate against.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.CImageControl;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

@SuppressWarnings("serial")
public class XImageControl extends CImageControl implements IDataControl {
    
    private ControlBinder binder = new ControlBinder(this);
    /**
     * Both proxies are obtained from binder, so they must stay declared after it.
     */
    private ActionProxy beforeUpdateAction = binder.getActionProxy("onbeforeUpdate");
    private ActionProxy afterUpdateAction = binder.getActionProxy("onafterUpdate");
    private AbstractBooleanExpression editableWhenExpression = new AbstractBooleanExpression() {
        protected void onafterEvaluate(boolean result) {
            XImageControl.this.setEditable(result);
        }
    };
    
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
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
    
    public String[] getEditableWhen() {
        return editableWhenExpression.getExpressions();
    }
    
    public void setEditableWhen(String[] expressions) {
        editableWhenExpression.setExpressions(expressions);
    }
    
    public Component getComponent() {
        return this;
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        binder.setName(getName());
        binder.bind(ctx);
        // Set after binding, so the editableWhen expressions evaluate against this page's UI
        // controller.
        editableWhenExpression.setObject(ctx.getUIController());
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue0();
        }catch(Exception ex) {
            MessageBox.err(ex, this);
        }finally {
            // This runs in finally, so editability is refreshed even when loading the image fails.
            editableWhenExpression.evaluate();
        }
    }
    
    public void updateComponentValue() throws Exception {
        try {
            updateComponentValue0();
        }catch(Exception ex) {
            throw ex;
        }finally {
            editableWhenExpression.evaluate();
        }
    }
    
    private void updateComponentValue0() throws Exception {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // The bound value must be a byte[] or null; any other type fails this cast, and the error
        // goes to the caller.
        byte[] data = nameInfo != null? (byte[]) nameInfo.getValue() : null;
        setImage(data);
    }
    
    protected void onselectImage(byte[] data) {
        fireUpdateBean(data);
    }
    
    protected void onremoveImage() {
        // Removal is reported as a change to null.
        fireUpdateBean(null);
    }
    
    protected void fireUpdateBean(byte[] data) {
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if( nameInfo == null ) {
            // When the control is unbound, the image is only shown and no callbacks fire.
            super.setImage(data);
        } else {
            try {
                // The binder is uninstalled during the write and reinstalled in finally on every
                // exit path, including a vetoed or failed update.
                binder.uninstall();
                byte[] oldValue = (byte[]) nameInfo.getValue();
                // Unchanged data writes nothing and fires no callbacks.
                if( !binder.isEqual( oldValue, data ) ) {
                    ImageControlEvent ice = new ImageControlEvent( nameInfo.getProperty(), oldValue, data);
                    DataControlHelper dch = new DataControlHelper( binder, beforeUpdateAction, afterUpdateAction  );
                    // If fireBeforeUpdate returns false, the property write, the image change and
                    // the after callback are all skipped.
                    if( dch.fireBeforeUpdate( ice )) {
                        nameInfo.setValue(data);
                        super.setImage(data);
                        dch.fireAfterUpdate(ice);
                    }
                }
            }catch(Exception ex) {
                MessageBox.err(ex, this);
            }finally {
                binder.install();
            }
        }
    }
    
}
