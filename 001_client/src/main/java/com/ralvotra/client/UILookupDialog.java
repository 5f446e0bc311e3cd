/*
 * Displays a modal lookup dialog on one page of a LookupUIController and returns the selected
 * value, or null when the controller reports a cancel. The shorter show overloads fill in the
 * controller's default page and resizable true.
 */
package com.ralvotra.client;

public class UILookupDialog extends DefaultDialog  
{
 
    public static Object show( LookupUIController ui ) { 
        return show( ui, ui.getDefaultPageName());
    }
    
    public static Object show( LookupUIController ui, boolean resizeable ) { 
        return show( ui, ui.getDefaultPageName(), resizeable);
    }
    
    public static Object show( LookupUIController ui, String pagename ) { 
        return show( ui, pagename, true ); 
    }
    
    public static Object show( LookupUIController ui, String pagename, boolean resizeable ) { 
        // A null page name falls back to the default page, the same as the one-argument overload.
        if( pagename == null ) pagename = ui.getDefaultPageName();
        UILookupDialog con = new UILookupDialog( ui, pagename );
        con.setResizable( resizeable ); 
        con.show();
        Object value = ui.getSelectedValue();
        // A cancelled lookup returns null even if a value had been selected.
        return (ui.isCancel()==true? null: value);
    }
    
    private UILookupDialog( LookupUIController ui, String pagename ) { 
        super(ui, pagename);
        dialog.setModal(true);
    }
    
    public void close() {
        super.close();
    }
}
