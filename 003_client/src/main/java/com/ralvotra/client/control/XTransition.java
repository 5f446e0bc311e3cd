/*
 * A button that, when clicked, calls the page UI controller's transition method by reflection,
 * passing the button's name as its only String argument. bind must run first to capture the
 * controller. Failures are shown in a message box and printed.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.PageContext;
import com.ralvotra.client.util.MessageBox;

import java.awt.event.ActionEvent;

import org.apache.commons.beanutils.MethodUtils;

public class XTransition extends XButton {
    
    
    private Object controller;
    
    public XTransition() { 
        super(); 
    }
    
    public void bind(PageContext ctx) throws Exception {
        super.bind(ctx);
        controller = ctx.getUIController();
    }
    
    protected void onclick(ActionEvent e) {
        try {
            // MethodUtils looks up a transition method taking a String on the controller at each
            // click.
            MethodUtils.invokeMethod(controller, "transition", 
                new String[]{getName()}, new Class[]{ String.class });

        }catch(Exception ex) {
            MessageBox.err(ex, this);
            ex.printStackTrace();
        }
    }    
    
}
