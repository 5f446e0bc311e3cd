/*
 * Applies a style string such as "enabled:false;visible:true" to a component. Each key is turned
 * into a setter name, and the public method of that name on this class is called by reflection.
 * Unknown keys, malformed pairs and setter failures are skipped silently. Each setter ignores
 * values other than "true" and "false".
 */
package com.ralvotra.client.util;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

class StyleImpl {

    public static StyleImpl newInstance() {
        return new StyleImpl();
    }
    
    public void applyStyle(Component c, String styles) {
        if(styles == null) return;
        
        String[] arr = styles.trim().split(";");
        for(int i=0; i<arr.length; i++) {
            // Only pair[1] is passed on, so a value containing ":" is cut at that colon. A pair
            // without a colon throws and is skipped.
            String[] pair = arr[i].trim().split(":");
            try {
                String methodName = createSetterMethodNameFor(pair[0]);
                // The key and the whole pair are trimmed but the value alone is not, so "enabled:
                // false" passes " false", which is ignored.
                Method m = getClass().getMethod(methodName, Component.class, String.class);
                m.invoke(this,c, pair[1]);
            } catch(Exception ign){;}
        }
    }

    /**
     * Example: "requestFocus" becomes "setRequestfocus", because everything after the first letter
     * is lower-cased. An empty key throws and is skipped.
     */
    private String createSetterMethodNameFor(String name) {
        StringBuffer sb = new StringBuffer();
        sb.append("set");
        sb.append(Character.toUpperCase(name.charAt(0)));
        sb.append(name.substring(1).toLowerCase());
        return sb.toString();
    }
    // <editor-fold defaultstate="collapsed" desc="  style methods  ">
    public void setEnabled(Component c, String value) {
        if("true".equals(value)) {
            c.setEnabled(true);
        } else if("false".equals(value)) {
            c.setEnabled(false);
        }
    }
    
    /**
     * Runs at once on the calling thread; nothing is queued on the event thread.
     */
    public void setRequestfocus(Component c, String value) {
        new FocusRunnable(c, value).run();
    }
    
    public void setEditable(Component c, String value) {
        if(c instanceof JTextComponent) {
            JTextComponent txt = (JTextComponent) c;
            if("true".equals(value)) {
                txt.setEditable(true);
            } else if("false".equals(value)) {
                txt.setEditable(false);
            }
        }
    }
    
    public void setVisible(Component c, String value) {
        if("true".equals(value)) {
            c.setVisible(true);
        } else if("false".equals(value)) {
            c.setVisible(false);
        }
    }
    // </editor-fold>
    
    private class FocusRunnable implements Runnable {
        private Component component;
        private String value;
        
        FocusRunnable(Component component, String value){
            this.component = component;
            this.value = value;
        }
        
        public void run(){
            boolean requestFocus = "true".equals(value);
            if(requestFocus) {
                component.requestFocusInWindow();
                component.requestFocus();
                // A scroll pane then passes focus on to the next component in its focus traversal
                // cycle.
                if(component instanceof JScrollPane) {
                    component.transferFocus();
                }
            }
        }
    }
}
