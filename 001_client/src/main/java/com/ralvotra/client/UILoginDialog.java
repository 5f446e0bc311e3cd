/*
 * Displays a modal login dialog for a UIController. When its window is closing and the
 * controller's canClose returns true, the dialog is closed and the window that owns it is
 * disposed.
 */
package com.ralvotra.client;

import java.awt.Window;
import java.awt.event.WindowEvent;

public class UILoginDialog extends DefaultDialog {
    
    public static void show( UIController ui ) {
        UILoginDialog con = new UILoginDialog( ui );
        con.show();
    }
    
    /** Creates a new instance of UILoginDialog */
    public UILoginDialog(UIController ui) {
        super(ui);
        dialog.setModal(true);
    }
    
    public void closeAndExit() {
            super.close();
            closeParentWindow();
    }
    
    private void closeParentWindow() {
        Window win = dialog.getParentWindow();
        if( win == null ) return;
        // Only JFrame and JDialog owners are disposed; any other kind of owner window stays open.
        if( win instanceof javax.swing.JFrame) {
            ((javax.swing.JFrame)win).dispose();
        } else if( win instanceof javax.swing.JDialog ) {
            ((javax.swing.JDialog)win).dispose();
        }
    }
    
    protected void onwindowClosing( WindowEvent e ) {
        // If canClose returns false, nothing is closed and the login dialog stays up.
        if( (uiController.canClose()==true) ) closeAndExit();
    }    
}
