/*
 * Opens a UIController's page in a DefaultDialog; static helpers fill in defaults and construction
 * sets the dialog's modality.
 */
package com.ralvotra.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class UIDialog extends DefaultDialog {
    
    /**
     * Returns a modal dialog that is not yet shown; a null page name falls back to the
     * controller's default page name.
     */
    public static UIDialog create( UIController ui, String pagename ){
        var pageName = (pagename != null? pagename: ui.getDefaultPageName());
        return new UIDialog( ui, pageName, true );
    }
    
    /**
     * The shorter overloads default to the controller's default page, resizable, modal, and not
     * exiting the JVM on close.
     */
    public static void show( UIController ui ){
        show( ui, ui.getDefaultPageName() );
    }
    
    public static void show( UIController ui, boolean resizable ){
        show( ui, ui.getDefaultPageName(), resizable, true );
    }
    
    public static void show( UIController ui, String pagename ){
        show( ui, pagename, true );
    }
    
    public static void show( UIController ui, String pagename, boolean resizable ){
        show( ui, pagename, resizable, true );
    }
    
    public static void show( UIController ui, String pagename, boolean resizable, boolean modal ){
        show( ui, pagename, resizable, modal, false );
    }
    
    public static void show( UIController ui, String pagename, boolean resizable, boolean modal, boolean exitOnClose ){
        var pageName = (pagename != null? pagename: ui.getDefaultPageName());
        var con = new UIDialog( ui, pageName, modal );
        // EXIT_ON_CLOSE ends the whole JVM when this dialog is closed, not just the dialog.
        // A JDialog refuses EXIT_ON_CLOSE, so the exit follows the dialog's closing instead.
        if(exitOnClose) con.dialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) { System.exit(0); }
        });
        // Resizability and image are set before show so the dialog appears with them.
        con.setResizable(resizable);
        con.updateImage();
        con.show();
    }
    
    /**
     * The superclass builds the dialog from the controller and page; modality is then applied to
     * the inherited dialog.
     */
    public UIDialog(UIController ui, String pageName, boolean modal){
        super(ui, pageName);
        this.dialog.setModal(modal);
    }
}
