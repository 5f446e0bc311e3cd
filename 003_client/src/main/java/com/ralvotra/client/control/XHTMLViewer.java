/*
 * Shows bound content read-only in an HTML editor pane wrapped in a scroll pane. Binding goes
 * through a ControlBinder: bind hands it the component name, and both propertyChange and
 * updateComponentValue redraw the pane from the binder's property info. A URL value is loaded as a
 * page, and any other value is shown as HTML text. Clicking a link invokes the method named by the
 * link's href through the hyperlinkAction proxy. The onbeforeUpdate and onafterUpdate properties
 * always read null and ignore writes.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * suitable for content display only
 */
@SuppressWarnings("serial")
public class XHTMLViewer extends JScrollPane implements IDataControl {
    
    private ControlBinder binder = new ControlBinder(this);
    /**
     * Field initializers run in textual order, and this proxy is obtained from binder, so it must
     * stay declared below binder.
     */
    private ActionProxy hyperlinkAction = binder.getActionProxy("hyperlinkAction");

    private JEditorPane component;
    
    public XHTMLViewer() {
        initComponents();
    }
    
    //<editor-fold defaultstate="collapsed" desc="  Internals  ">
        
    private void initComponents() {
        component = new JEditorPane();
        component.setContentType("text/html");
        component.setEditable(false);
        component.setMargin(new Insets(5,5,0,0));
        component.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                onhyperlinkUpdate(e);
            }
        });
        
        setPreferredSize (new Dimension(100, 30));
        setViewportView(component);
    }
    
    /**
     * requires that the content must be enclosed by the <html></html> in the
     * text property.
     */
    public void setText(String text) {
        // Null or empty text is ignored, so the current content stays instead of being cleared.
        if (text != null && text.length() > 0) {
            component.setText(text);
        }
    }
    
    public Font getTextFont() {
        return component.getFont();
    }
    public void setTextFont(Font f) {
        component.setFont(f);
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    
    public void setDepends(String[] arr) {
        binder.setDepends(arr);
    }
    
    public String getOnbeforeUpdate() {
        return null;
    }
    
    public void setOnbeforeUpdate(String command) {
        //do nothing
    }
    
    public String getOnafterUpdate() {
        return null;
    }
    
    public void setOnafterUpdate(String command) {
        //do nothing
    }
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public void updateComponentValue() throws Exception {
        updateComponentValue0();
    }
    
    /**
     * Returns the inner editor pane, not this scroll pane.
     */
    public Component getComponent() {
        return component;
    }
        
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue0();
        }catch(Exception ex) {
            MessageBox.err(ex, this);
        }
    }
    
    private void updateComponentValue0() throws Exception {
        // The pane is blanked first, so with no bound property it shows a single space instead of
        // stale content.
        component.setText(" ");
        PropertyInfo info = binder.getPropertyInfo();
        if( info != null ) {
            Object value = binder.getPropertyInfo().getValue();
            if( value == null ) {
                component.setText(" ");
            } else if( value instanceof URL ) {
                // setPage loads the document the URL points to, replacing whatever text was shown.
                component.setPage((URL)value);
            } else {
                component.setText(value.toString());
            }
        }
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="  Listeners ">
    private void onhyperlinkUpdate(HyperlinkEvent e) {
        // Only ACTIVATED, a click, counts; ENTERED and EXITED mouse-over events are ignored.
        if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
            try {
                if( e.getDescription() != null && e.getDescription().trim().length() > 0 ) {
                    // The link's href text is the method name, called with no arguments; for
                    // example, <a href="refresh"> calls refresh(). A blank href does nothing.
                    hyperlinkAction.invoke(e.getDescription(), new Object[]{});
                }
            }catch(NoSuchMethodException nsme) {
                // For href "refresh" this reports "NoSuchMethodException: Expects refresh()
                // method".
                StringBuffer sb = new StringBuffer();
                sb.append("NoSuchMethodException: Expects ");
                sb.append( e.getDescription() + "()" );
                sb.append(" method" );
                MessageBox.err(sb.toString());
            }catch(Exception ex) {
                MessageBox.err(ex, this);
            }
        }
    }
    
    //</editor-fold>
    
}
