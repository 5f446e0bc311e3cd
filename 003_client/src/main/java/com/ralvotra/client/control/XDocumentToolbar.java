/*
 * A panel that shows document commands as toolbar buttons. It always has a fixed toolbar with New
 * and Save, and after binding it adds a second toolbar built from the controller's own action
 * list. Binding to a PageContext takes the DocumentController and its validator manager from the
 * context. Every button click goes through the shared path in DefaultAction: validate input,
 * perform the action, refresh the enabled state of all buttons, then notify the controller.
 * Enabled state is recomputed after bind, after each performed action and on each property change
 * relayed by the ControlBinder, and CustomLayout places the toolbars side by side.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.DocumentController;
import com.ralvotra.client.IActionControl;
import com.ralvotra.client.IPropertyChangeListener;
import com.ralvotra.client.IValidatorAction;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.ValidatorActionManager;
import com.ralvotra.client.control.border.ToolbarBorder;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ResourceFinder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class XDocumentToolbar extends JPanel implements IActionControl {
    
    private ControlBinder binder;
    private DocumentController controller;
    private CustomToolbar toolbar;
    private ValidatorActionManager validatorActionMgr;
    /**
     * Holds only New and Save, so setShowButtonCaptions changes the captions of these two and
     * never those of user-defined buttons.
     */
    private List<DefaultAction> builtInActions;
    private boolean showButtonCaptions;
    
    public XDocumentToolbar() {
        builtInActions = new ArrayList();
        // The listener hands the binder this panel as its component and sends every property
        // change to propertyChange0, so any change the binder reports refreshes all buttons.
        binder = new ControlBinder(new IPropertyChangeListener() {
            public Component getComponent() {
                return XDocumentToolbar.this;
            }

            public void propertyChange(PropertyChangeEvent e) {
                XDocumentToolbar.this.propertyChange0(e);
            }  
        });
        initComponent();
    }

    private void initComponent() {
        showButtonCaptions = true;
        toolbar = new CustomToolbar();
        toolbar.setName("DocumentToolbar");
        // Calls super because this class's own setLayout ignores its argument; once set here,
        // CustomLayout cannot be replaced by callers.
        super.setLayout(new CustomLayout());
        super.setBorder(new ToolbarBorder());
        add(toolbar);
        builtInActions.add(new CreateAction());
        builtInActions.add(new SaveAction());
        // Insertion order fixes the left-to-right order: New, then Save.
        for (DefaultAction action:builtInActions) {
            toolbar.add(action);
        }
    }
    
    /**
     * Discards any manager a caller or designer passes in, which keeps CustomLayout in place.
     */
    @Override
    public void setLayout(LayoutManager mgr) {}
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }

    public void bind(PageContext ctx) throws Exception {
        // The page's UI controller must be a DocumentController, or this cast throws
        // ClassCastException. User-defined buttons are created before the binder binds, and the
        // final propertyChange0 call sets every button's enabled state from the controller.
        controller = (DocumentController)ctx.getUIController();
        validatorActionMgr = controller.getValidatorActionManager();
        createUserDefinedActions();
        binder.setName(getName());
        binder.bind(ctx);
        propertyChange0(null);
    }
    
    /**
     * Ignores the event itself. It walks each CustomToolbar child and calls modify on every button
     * in it, so both built-in and user-defined buttons re-read their state.
     */
    private void propertyChange0(PropertyChangeEvent e) {
        for (int i=0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            if (c instanceof CustomToolbar) {
                CustomToolbar ct = (CustomToolbar) c;
                for (int ii=0; ii < ct.getComponentCount(); ii++) {
                    Component cti = ct.getComponent(ii);
                    if (cti instanceof DefaultAction) {
                        ((DefaultAction) cti).modify();
                    }
                }
            }
        }
    }    
    
    private void createUserDefinedActions() {
        // Looks for a child named userdefined, so that repeated bind calls add the second toolbar
        // at most once.
        boolean exist = false;
        for (int i=0; i < getComponentCount(); i++) {
            if ("userdefined".equals(getComponent(i).getName())) {
                exist = true;
                break;
            }
        }        
        if (!exist) {
            List<DocumentController.Action> actions = controller.getActions();
            // With an empty list no second toolbar is added, and a later bind checks again.
            if (actions.isEmpty()) return;
            
            CustomToolbar udt = new CustomToolbar();
            // The 10-pixel left gap separates these buttons from New and Save.
            udt.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            udt.setName("userdefined");
            for (DocumentController.Action a: actions) {
                udt.add(new UserDefinedAction(a));
            }
            add(udt);
        }
    }
    
    /**
     * Places visible children left to right at their preferred widths, each stretched to the
     * parent's inner height. Hidden children take no space.
     */
    public static class CustomLayout implements LayoutManager {
        
        CustomLayout() {}
        
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return getLayoutSize(parent);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return getLayoutSize(parent);
        }

        public void layoutContainer(Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int w = (parent.getWidth()) - (margin.left + margin.top);
                int h = (parent.getHeight()) - (margin.top + margin.bottom);
                Component[] comps  = parent.getComponents();
                for (int i=0; i < comps.length; i++) {
                    if (comps[i].isVisible()) {
                        Dimension dim = comps[i].getPreferredSize();
                        comps[i].setBounds(x, y, dim.width, h);
                        x += dim.width;
                        w -=  dim.width;
                    }
                }
            }
        }
        
        /**
         * Sums preferred widths and takes the tallest height, then adds the insets. Example:
         * toolbars of 120x30 and 80x28 inside insets of 2 on every side give 120+80+4 = 204 wide
         * and 30+4 = 34 high.
         */
        private Dimension getLayoutSize(Container parent) {
            synchronized (parent.getTreeLock()) {
                int width = 0;
                int height = 0;
                Component[] comps  = parent.getComponents();
                for (int i=0; i < comps.length; i++) {
                    if (comps[i].isVisible()) {
                        Dimension dim = comps[i].getPreferredSize();
                        width += dim.width;
                        height = Math.max(height, dim.height);
                    }
                }
                Insets margin = parent.getInsets();
                width += margin.left + margin.right;
                height += margin.top + margin.bottom;
                return new Dimension(width, height);
            }
        }   
    }
    
    /**
     * A non-floatable, unfocusable rollover bar with no border, so it sits flush inside the
     * panel's ToolbarBorder.
     */
    private class CustomToolbar extends JToolBar {
        CustomToolbar() {
            setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
            setFloatable(false);
            setFocusable(false);
            setRollover(true);
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc=" DefaultAction (class) ">
    
    private class DefaultAction extends JButton {

        /**
         * Kept in a field because the same listener is also registered for the keyboard shortcut.
         */
        private ActionListener actionListener;
        /**
         * True while a click is being handled; a second activation, such as the shortcut, is
         * ignored until the first finishes. The finally block clears it even on failure.
         */
        private boolean processing;

        DefaultAction() {
            actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actionPerformed0(e);
                }
            };
            addActionListener(actionListener);
            setFocusable(false);
            // Runs during construction, so a subclass whose key depends on its own fields must
            // call this again after setting them.
            reinstallKeyboardAction();            
        }
        
        public String getActionKey() {
            return null;
        }
        
        public void modify() {
        }
        
        public void perform() throws Exception {
        }
        
        /**
         * Parses keys such as "ctrl S" with KeyStroke.getKeyStroke; a null or blank key registers
         * nothing. The binding fires whenever the button's window has focus.
         */
        protected void reinstallKeyboardAction() {
            String key = getActionKey();
            if (key != null && key.trim().length() > 0) {
                KeyStroke ks = KeyStroke.getKeyStroke(key);
                registerKeyboardAction(actionListener, ks, WHEN_IN_FOCUSED_WINDOW);
            }
        }
        
        /**
         * Subclasses can return false to skip validation; none of the actions here override it.
         */
        protected boolean canValidateAction() {
            return true;
        }
        
        private void actionPerformed0(ActionEvent e) {
            if (processing) return;
            
            try {
                processing = true;
                // A failed validation returns before perform, and finally still clears processing.
                if (canValidateAction() && !validateAction()) return;
                
                perform();
                // The refresh runs before the controller callback. An exception from perform skips
                // both and is shown by MessageBox.err.
                XDocumentToolbar.this.propertyChange0(null);
                controller.onafterPerformedAction(getActionCommand());
            }
            catch(Exception ex) {
                MessageBox.err(ex, this);
            }
            finally {
                processing = false;
            }
        }
        
        /**
         * Runs each registered validator in order. The first one that throws shows its error,
         * schedules focus back to its component and stops with false.
         */
        private boolean validateAction() {
            if (validatorActionMgr != null) {
                for (int i=0; i < validatorActionMgr.size(); i++) {
                    IValidatorAction vaction = validatorActionMgr.get(i);
                    JComponent jcomp = vaction.getComponent();
                    try {
                        vaction.perform();
                    }
                    catch(Exception ex) {
                        MessageBox.err(ex, this);
                        new FocusGrabber(jcomp).focus();
                        return false;
                    }
                }
            }

            // Moving focus away from the current owner lets that field run its own verification. A
            // non-empty Verification-Error client property is then thrown as
            // IllegalStateException, which actionPerformed0 reports.
            Component comp = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getFocusOwner();
            if (comp != null) {
                comp.transferFocus();
                if (comp instanceof JComponent) {
                    String verificationError = (String) 
                        ((JComponent)comp).getClientProperty("Verification-Error");
                    if (verificationError != null && verificationError.length() > 0) {
                        throw new IllegalStateException(verificationError);
                    }
                }
            }
            return true;
        }
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" CreateAction (class) ">
    
    private class CreateAction extends DefaultAction {
        CreateAction() {
            super();
            setActionCommand("create");
            setIcon(ResourceFinder.getIcon("images/document.gif"));
            setName("New");
            setText("New");
            setToolTipText("New"); 
        }
        
        public String getActionKey() {
            return "ctrl N";
        }        
        
        public void modify() { 
            setEnabled(controller.isAllowCreate());
        }
        
        public void perform() throws Exception {
            // If onbeforeCreate returns false nothing is created, but the refresh and
            // onafterPerformedAction still run.
            if (controller.onbeforeCreate()) controller.create();
        }
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" SaveAction (class) ">
    
    private class SaveAction extends DefaultAction {
        
        SaveAction() {
            super();
            setActionCommand("save");
            setIcon(ResourceFinder.getIcon("images/save.gif"));
            setName("Save");
            setText("Save");
            setToolTipText("Save");
        }
        
        public String getActionKey() {
            return "ctrl S";
        }        
        
        public void modify() {
            setEnabled(controller.isAllowSave());
        }
        
        public void perform() throws Exception {
            try {
                controller.checkUpdatePermissionImpl();
                controller.save();
            }
            catch(SecurityException se) {
                MessageBox.alert(se.getMessage(), this, "Access Restrictions");               
            }
        }
    }
    
    // </editor-fold>
 
    // <editor-fold defaultstate="collapsed" desc=" UserDefinedAction (class) ">
    
    private class UserDefinedAction extends DefaultAction {
        
        private DocumentController.Action action;
        
        UserDefinedAction(DocumentController.Action action) {
            super();
            this.action = action;
            setActionCommand(action.getActionCommand());
            setEnabled(action.isEnabled());
            setIcon(action.getIcon());
            setText(action.getText());
            char mnemonicChar = action.getMnemonicChar();
            // A zero char means no mnemonic is set.
            if (mnemonicChar != 0) setMnemonic(mnemonicChar);
            // Gives the action a reference back to the button that represents it.
            action.setComponent(this);
            // super() already tried to install a shortcut while action was still null; calling
            // this again now installs the action's own key.
            reinstallKeyboardAction();
        }
        
        public String getActionKey() {
            // The null check covers the call made from the DefaultAction constructor before action
            // is assigned.
            return (this.action != null? this.action.getActionKey(): null);
        }        
        
        /**
         * The action itself decides its button's state from the controller.
         */
        public void modify() {
            action.modify(controller);
        }
        
        public void perform() throws Exception {
            String cmd = getActionCommand();
            if (cmd == null || cmd.trim().length() == 0) return;
            
            // Looks up a public no-argument method named by the command, so command x calls
            // controller.x(). A missing method, or an exception thrown inside it, reaches
            // MessageBox.err in actionPerformed0.
            Method m = controller.getClass().getMethod(cmd);
            m.invoke(controller);
        }        
    }
    
    // </editor-fold>
 
    // <editor-fold defaultstate="collapsed" desc=" FocusGrabber (class) ">
    
    private class FocusGrabber {
        
        private JComponent component;
        
        FocusGrabber(JComponent component) {
            this.component = component;
        }
        
        /**
         * Deferred with invokeLater so focus is taken after the current event has been handled; a
         * null component does nothing.
         */
        public void focus() {
            if (component != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        focus0();
                    }
                });
            }
        }
        
        private void focus0() {
            component.grabFocus();
        }
    }
    
    // </editor-fold>

    public boolean isShowButtonCaptions() {
        return showButtonCaptions;
    }
    
    /**
     * Blank captions leave icon-only buttons; restoring reads the button name, which equals its
     * original caption.
     */
    public void setShowButtonCaptions(boolean showButtonCaptions) {
        this.showButtonCaptions = showButtonCaptions;
        for (DefaultAction da: builtInActions) {
            da.setText(showButtonCaptions? da.getName(): "");
        }
    }
    
}
