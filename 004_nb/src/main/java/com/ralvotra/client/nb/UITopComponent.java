/*
 * Wraps a UIController's content pane in a NetBeans TopComponent and keeps one open window per
 * preferred ID through a static Registry. show() focuses an already registered window; otherwise
 * it docks the component into the controller's named mode when one exists, then opens, activates
 * and registers it. The inner TopComponent forwards its open, activate, deactivate and close
 * callbacks to the wrapper. Activation binds Ctrl+W to the controller's close, sets the default
 * button and notifies the callable-action manager, and closing destroys the controller and drops
 * the registry entry. Property changes from the controller re-key the registry or change the tab
 * title.
 */
package com.ralvotra.client.nb;

import com.ralvotra.client.AbstractUIContainer;
import com.ralvotra.client.UIController;
import com.ralvotra.client.action.CallableActionManager;
import com.ralvotra.client.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class UITopComponent extends AbstractUIContainer 
{
    private DefaultTopComponent component;
    
    public static void show(UIController ui) {
        show(ui, ui.getDefaultPageName()); 
    }
    
    public static void show(UIController ui, String pagename) {
        // Registry.get returns null for a null ID, and Registry.set ignores null names. A
        // controller with a null preferred ID is therefore never registered, and each show builds
        // a new window.
        UITopComponent tc = Registry.get(ui.getPreferredID());
        if (tc == null) {
            UITopComponent con = new UITopComponent(ui, pagename); 
            con.show();
        } else {
            tc.requestFocus(); 
        }
    }
    
    public UITopComponent(UIController ui, String pagename) {
        super(ui, pagename);        
        component = new DefaultTopComponent(this, ui);
        // The registry is keyed by this field, while the TopComponent's own getPreferredID asks
        // the controller each time.
        component.preferredID = ui.getPreferredID(); 
        component.add(getContentPane());
        
        ui.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // "updatePreferredID" re-keys the registry, "updateTitle" changes the display
                // name, and other property names are ignored.
                if ("updatePreferredID".equals(e.getPropertyName()))
                    updatePreferredID(e.getNewValue()); 
                
                else if ("updateTitle".equals(e.getPropertyName()))
                    updateTitle(e.getNewValue());
            }
        });
    }    
    
    public Component getComponent() {
        return component; 
    }

    /**
     * When the controller is dirty the user must confirm, and declining leaves the window open.
     * Otherwise the NetBeans close leads to componentClosed, which destroys the controller and
     * unregisters it.
     */
    public void close() 
    {
        if (uiController.isDirty()) {
            if (MessageBox.confirm("Are you sure you want to cancel all the changes made?", component) == false)
                return;
        }
        component.close(); 
    }

    public void show() {
        // Checking the registry again here means a repeated show focuses the existing window
        // instead of opening a second one.
        UITopComponent tc = Registry.get(uiController.getPreferredID());
        if (tc == null) 
        {
            String mode = uiController.getMode();
            // A null mode counts as "default", which means no docking. A mode name that findMode
            // cannot resolve also skips docking.
            if (mode == null) mode = "default"; 
            
            if (!mode.equals("default")) 
            {
                Mode m = WindowManager.getDefault().findMode(mode);
                if (m != null) { 
                    m.dockInto(component); 
                } 
            }
            component.open();
            component.requestActive();
            
            // The window is registered after opening, under the field value that updatePreferredID
            // keeps current.
            Registry.set(component.preferredID, this); 
        } else {
            tc.requestFocus(); 
        }
    }
    
    public void requestFocus() {
        component.requestActive();
    }
    
    public void setTitle(String title) {
        component.setDisplayName(title); 
    }
    
    void onopened() {
        // Focus errors on open are ignored because activation focuses the default component again.
        try {
            focusDefaultComponent();
        } catch(Exception ex) {}
    }
    
    void onactivated() {
        JButton btn = getDefaultButton(); 
        if (btn != null) {
            // The root pane is null until the component is in a window hierarchy, and then no
            // default button is set.
            JRootPane rootPane = SwingUtilities.getRootPane(component);
            if (rootPane != null) rootPane.setDefaultButton(btn); 
        }        
        
        // The controller is passed as a single-element array.
        Object[] objects = {uiController};
        CallableActionManager.Instance.notifyAction(objects);
        
        //focus default component 
        focusDefaultComponent(); 
    }
    
    void updatePreferredID(Object value) {
        // A null value is ignored and keeps the old key. Otherwise the old key is removed before
        // the new one is added, so renaming "a" to "b" leaves only "b" mapped to this window.
        if (value == null) return; 
        
        Registry.remove(component.preferredID); 
        Registry.set(value.toString(), this); 
        component.preferredID = value.toString(); 
    }
    
    void updateTitle(Object value) {
        // A null title becomes a single space rather than null.
        String title = (value != null? value.toString(): " ");
        setTitle(title); 
    }
    
    
    protected static class DefaultTopComponent extends TopComponent 
    {
        String preferredID;
        private UIController ui;
        private UITopComponent component;
        private CloseAction closeAction;
                
        public DefaultTopComponent(UITopComponent component, UIController ui) {
            // With BorderLayout, the content pane added without a constraint goes to the center
            // and fills the component.
            super.setLayout(new BorderLayout()); 
            
            closeAction = new CloseAction(this, ui); 
            this.component = component; 
            this.ui = ui;            
            setDisplayName(ui.getTitle());
            
            ImageIcon icon = ui.getIcon();
            if (icon != null) {
                setIcon(icon.getImage()); 
            }
        }
        
        /**
         * This reads the controller on every call, whereas Registry uses the preferredID field.
         */
        protected String preferredID() {
            return ui.getPreferredID();
        }
        
        public final String getPreferredID() {
            return preferredID();
        }
        
        /**
         * PERSISTENCE_NEVER keeps the window out of the saved window-system state.
         */
        public int getPersistenceType() {
            return TopComponent.PERSISTENCE_NEVER;
        }

        public String getName() {
            return preferredID();
        }
        
        public boolean canClose() {
            return ui.canClose();
        }
        
        UIController getUIController() {
            return ui;
        }
        
        protected void componentOpened() {
            component.onopened(); 
        }
        
        protected void componentActivated() {
            // Ctrl+W is bound only while the component is active, and componentDeactivated unbinds
            // it.
            closeAction.installAction(); 
            
            component.onactivated();
        }
        
        protected void componentDeactivated() {
            closeAction.uninstallAction(); 
        }
        
        protected void componentClosed() {
            component.destroyController(); 
            ui.destroy();
            // The entry is removed under the current key, so a later show builds a fresh window.
            UITopComponent.Registry.remove(preferredID);
        }
    }
    
    private static class Body extends JScrollPane {
        
    }
    
    /**
     * The registry is a single static Hashtable from preferred ID to window. A null name or value
     * is ignored by set, and a null name gives false or null on lookup.
     */
    public static class Registry 
    {
        private static Registry instance = new Registry();
        
        static void set(String name, UITopComponent value) {
            if (name != null && value != null) {
                instance.table.put(name, value); 
            }
        }
        
        static boolean contains(String name) {
            return (name != null)? instance.table.containsKey(name): false; 
        }
        
        static void remove(String name) {
            if (name != null) {
                instance.table.remove(name); 
            }
        }
        
        public static UITopComponent get(String name) {
            return (name != null)? instance.table.get(name): null; 
        }
        
        Hashtable<String, UITopComponent> table = new Hashtable(); 

        private Registry() {
        }
    }
    
    private static class CloseAction implements ActionListener 
    {
        private TopComponent component;
        private UIController ui; 
        private KeyStroke ks;
                
        CloseAction(TopComponent component, UIController ui) {
            this.component = component;
            this.ui = ui;
            ks = KeyStroke.getKeyStroke("ctrl W");
        }
        
        void installAction() {
            // WHEN_IN_FOCUSED_WINDOW makes Ctrl+W fire anywhere in the window while it is
            // registered.
            component.registerKeyboardAction(this, ks, JComponent.WHEN_IN_FOCUSED_WINDOW); 
        }
        
        void uninstallAction() {
            component.unregisterKeyboardAction(ks);             
        }
        
        public void actionPerformed(ActionEvent e) {
            // This delegates to the controller's close rather than closing the TopComponent
            // directly.
            ui.close(); 
        }
    }
    
}
