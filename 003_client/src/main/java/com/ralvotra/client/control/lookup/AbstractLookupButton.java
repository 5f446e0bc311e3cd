/*
 * A button that opens a lookup dialog on every click. It first gives the subclass a fresh empty
 * event through onbeforeLookup, and returning false or consuming that event stops the lookup.
 * Otherwise showDialog passes a BuiltInController wrapping this button to UILookupDialog.show. A
 * non-null result is handed to onafterLookup in a new event that carries the value and a null
 * filter. Subclasses supply the rows through getList, and any exception along this path is shown
 * with MessageBox.err rather than thrown to the caller.
 */
package com.ralvotra.client.control.lookup;

import com.ralvotra.client.UILookupDialog;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ResourceFinder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

public abstract class AbstractLookupButton extends JButton {
    
    private ColumnCollection columns;
    /**
     * Default dialog size, reached by the page through BuiltInController.getWindowSize; setting it
     * to null leaves the page's own preferred size in place.
     */
    private Dimension windowSize = new Dimension(500, 300);
    private String columnsAsXml;
    private String source;
    private String title = "Select an item(s)";
    private String iconResource;
    
    private boolean autoResize;
    private boolean multipleSelection;
    private boolean defaultFocus;
    private boolean defaultFocusInWindow;
    
    public AbstractLookupButton() {
        super();
        // Registered in the constructor, so every action event, including programmatic clicks,
        // goes through perform.
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                perform();
            }
        });
    }
    
    //<editor-fold defaultstate="collapsed" desc=" Accessor Methods ">
    
    public String getColumnsAsXml() {
        return columnsAsXml;
    }
    
    public void setColumnsAsXml(String columnsAsXml) {
        this.columnsAsXml = columnsAsXml;
    }
    
    public ColumnCollection getColumns() {
        return columns;
    }
    
    public void setColumns(ColumnCollection columns) {
        this.columns = columns;
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getIconResource() {
        return iconResource;
    }
    
    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
        // Assigning the resource name also replaces the button icon at once with whatever
        // ResourceFinder.getIcon returns for it.
        setIcon(ResourceFinder.getIcon(iconResource));
    }
    
    public boolean isAutoResize() {
        return autoResize;
    }
    
    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }
    
    public boolean isMultipleSelection() {
        return multipleSelection;
    }
    
    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
    
    public boolean isDefaultFocusInWindow() {
        return defaultFocusInWindow;
    }
    
    public void setDefaultFocusInWindow(boolean defaultFocusInWindow) {
        this.defaultFocusInWindow = defaultFocusInWindow;
    }
    
    public java.awt.Dimension getWindowSize() {
        return windowSize;
    }
    
    public void setWindowSize(java.awt.Dimension windowSize) {
        this.windowSize = windowSize;
    }
    
    //</editor-fold>
    
    public abstract List getList() throws Exception;
    
    protected abstract boolean onbeforeLookup(LookupEvent event) throws Exception;
    
    protected abstract void onafterLookup(LookupEvent event) throws Exception;
    
    protected void perform() {
        try {
            //
            //fire beforelookup event
            //
            LookupEvent ble = new LookupEvent();
            if(!onbeforeLookup(ble)) return;
            // A subclass can return true and still cancel by calling consumed() on the event.
            if(ble.isConsumed()) return;
            
            Object value = showDialog();
            // A null result from the dialog skips onafterLookup entirely.
            if(value != null) {
                LookupEvent ale = new LookupEvent(null, value);
                onafterLookup(ale);
            }
        } 
        catch(Exception ex) {
            // Failures from either callback, the column check or the dialog all end here and are
            // reported against this button.
            MessageBox.err(ex, this);
        }
    }
    
    public Object showDialog() throws Exception {
        String xml = this.getColumnsAsXml();
        // A null, empty or whitespace-only column definition is rejected before any dialog opens;
        // inside perform it surfaces through MessageBox.
        if(xml == null || xml.trim().length() == 0)
            throw new NullPointerException("property 'columnsAsXml' is not define");
        // A new controller is built for each call, and the dialog's result becomes this method's
        // return value.
        return UILookupDialog.show(new BuiltInController(this));
    }
    
    /**
     * Adapter that exposes the button's settings as an AbstractLookupController; each getter reads
     * the button at call time, so it sees the current values.
     */
    public static class BuiltInController extends AbstractLookupController {
        
        AbstractLookupButton provider;

        BuiltInController(AbstractLookupButton provider) {
            this.provider = provider;
        }

        public String getTitle() {
            return provider.getTitle();
        }

        public String getColumnsAsXml() {
            return provider.getColumnsAsXml();
        }
        
        public boolean isMultipleSelection() {
            return provider.isMultipleSelection();
        }
        
        public boolean isAutoResize() {
            return provider.isAutoResize();
        }
        
        public Dimension getWindowSize() {
            return provider.getWindowSize();
        }
        
        /**
         * Exceptions from the subclass's getList pass through unchanged.
         */
        public List getList() throws Exception {
            return provider.getList();
        }
    
    }
    
}
