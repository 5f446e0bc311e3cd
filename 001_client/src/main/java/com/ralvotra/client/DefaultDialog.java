/*
 * Shows the container's pages in a modal DialogImpl tied to the UIController. The dialog is
 * created in onafterInitController during the super constructor. After super returns,
 * initComponent sets its close behaviour, title, content pane and listeners. Window events feed
 * overridable hooks. Activation re-registers this container and focuses the default component
 * once, and "updateTitle" events from the controller retitle the dialog. A page change grows a
 * visible dialog so the new page fits.
 */
package com.ralvotra.client;

import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.WindowConstants;

public class DefaultDialog extends AbstractUIContainer {
    
    /**
     * Mirror the WindowConstants values, so callers of setDefaultCloseOperation need not import
     * that class.
     */
    public final static int DO_NOTHING_ON_CLOSE = WindowConstants.DO_NOTHING_ON_CLOSE;
    public final static int DISPOSE_ON_CLOSE = WindowConstants.DISPOSE_ON_CLOSE;
    public final static int EXIT_ON_CLOSE = WindowConstants.EXIT_ON_CLOSE;
    
    /**
     * Assigned in onafterInitController while the super constructor runs; giving this field an
     * initializer would overwrite that assignment afterwards.
     */
    protected DialogImpl dialog;
    /**
     * Set only after focusDefaultComponent returns without throwing, so a failed attempt is
     * retried on the next activation.
     */
    private boolean focusComponentInstalled;
    /**
     * Kept so that close can remove this exact listener instance.
     */
    private PropertyChangeListener titleListener;
    
    public DefaultDialog(UIController ui) {
        this(ui, ui.getDefaultPageName());
    }
    
    public DefaultDialog(UIController ui, String pageName) {        
        super(ui, pageName);
        initComponent();        
    }        
    
    protected void initComponent() {
        // Replaces the DISPOSE_ON_CLOSE that DialogImpl sets, so the close button only reaches
        // onwindowClosing and the controller decides.
        dialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        dialog.setTitle(uiController.getTitle());
        dialog.setModal(true);
        dialog.addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {
                onwindowActivated(e);
            }
            public void windowDeactivated(WindowEvent e) {
                onwindowDeactivated(e);
            }
            public void windowOpened(WindowEvent e) {
                onwindowOpened(e);
            }
            public void windowClosing(WindowEvent e) {                
                onwindowClosing(e);
            }
            public void windowClosed(WindowEvent e) {}
            public void windowIconified(WindowEvent e) {}
            public void windowDeiconified(WindowEvent e) {}
        });
        
        // Pages that the page controller places on its content pane show up inside the dialog.
        dialog.setContentPane(pageController.getContentPane());
        
        uiController.addPropertyChangeListener(titleListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if ("updateTitle".equals(e.getPropertyName())) {
                    // A null new title becomes an empty string.
                    String title = e.getNewValue() != null? e.getNewValue().toString(): "";
                    dialog.setTitle(title);
                }
            }
        });
    }
    
    protected void onafterInitController() {
        dialog = DialogImpl.newInstance();              
        // The root pane exists before install and the first setPage run.
        pageController.setRootPane(dialog.getRootPane());
    }    
    
    public Component getComponent() { return dialog; }
    
    public void setDefaultCloseOperation(int operation) {
        dialog.setDefaultCloseOperation(operation);
    }
    
    public void setResizable(boolean resizable) {
        dialog.setResizable(resizable);
    } 
    
    public void setModal(boolean modal) {
        dialog.setModal(modal);
    } 
    
    public void setSize(int width, int height) {
        // A negative argument keeps that dimension, e.g. setSize(400, -1) on a 300x200 dialog
        // gives 400x200.
        Dimension dim = dialog.getSize();
        if (width >= 0) dim.width = width;
        if (height >= 0) dim.height = height;
        dialog.setSize(dim.width, dim.height);
    } 
    
    /**
     * A dirty controller asks for confirmation, and declining leaves the dialog open. Dispose
     * comes before uninstall; the title listener goes too, as a shared controller outlives it.
     */
    public void close() {
        if (uiController.isDirty()) {
            if (!MessageBox.confirm("Are you sure you want to cancel all the changes made?", dialog))
                return;
        }
        
        dialog.dispose();
        uninstall();
        uiController.removePropertyChangeListener(titleListener);
    }
    
    public void show() {        
        // Returns early so a second call neither re-packs nor re-centers a dialog that is already
        // showing.
        if (dialog.isVisible()) 
            return;

        dialog.pack();
        dialog.center();
        dialog.setVisible(true);        
    }
    
    public void setTitle(String title) {
        dialog.setTitle(title);
    }
    
    protected void onpageChanged() {
        JComponent page = pageController.getCurrentPage();
        // A hidden dialog is skipped here, because show packs it anyway.
        if (page == null) return;
        if (!dialog.isVisible()) return;
        
        Dimension rootSize = dialog.getRootPane().getSize();
        Dimension pageSize = page.getPreferredSize();
        
        Dimension newSize = new Dimension(-1, -1);
        // Each dimension only grows to the larger of the current root size and the page's
        // preferred size: root 400x300 with a page preferring 500x250 gives 500x300. If neither
        // dimension changes, nothing happens.
        newSize.width = pageSize.width > rootSize.width ? pageSize.width : rootSize.width;
        newSize.height = pageSize.height > rootSize.height ? pageSize.height : rootSize.height;
        if (newSize.width != rootSize.width || newSize.height != rootSize.height) {
            page.setPreferredSize(newSize);
            dialog.pack();
            // Pulls the enlarged dialog back onto the screen.
            dialog.adjustLocation();
        }        
    }
    
    protected void updateImage() {
        try {
            // Sets the owner frame's icon only when the dialog is resizable and the controller has
            // an icon. Every exception, including a failed cast when the owner is not a Frame, is
            // ignored.
            if (dialog.isResizable()) {
                ImageIcon icon = uiController.getIcon();
                if (icon != null)
                    ((Frame) dialog.getOwner()).setIconImage(icon.getImage());
            }
        }
        catch(Exception ex) {
        }
    }    
    
    protected void onwindowOpened(WindowEvent e) {}
    
    protected void onwindowClosing(WindowEvent e) {
        // If canClose is false the dialog stays open, because the default close operation does
        // nothing.
        if (uiController.canClose())
            uiController.close();
    }
    
    protected void onwindowActivated(WindowEvent e) {
        // Registers this container with the controller on every activation, so the controller
        // follows whichever window is active.
        uiController.setPageController(pageController);
        uiController.setUIContainer(this);        
        try {
            if (!focusComponentInstalled) {
                focusDefaultComponent();
                focusComponentInstalled = true;
            }
        }
        catch(Exception ign){;}
    }
        
    protected void onwindowDeactivated(WindowEvent e) {}
}
