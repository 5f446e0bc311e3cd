/*
 * Lookup controller base that names DefaultLookupListPage as its page class and leaves the title,
 * column XML, selection mode, resize flag, window size and list rows to subclasses such as
 * AbstractLookupButton.BuiltInController.
 */
package com.ralvotra.client.control.lookup;

import com.ralvotra.client.LookupUIController;

import java.awt.Dimension;
import java.util.List;

public abstract class AbstractLookupController extends LookupUIController {
    
    protected Class getDefaultPageClass() {
        return DefaultLookupListPage.class;
    }
    
    public abstract String getTitle();
    
    public abstract String getColumnsAsXml();
    
    public abstract boolean isMultipleSelection();
    
    public abstract boolean isAutoResize();
    
    public abstract Dimension getWindowSize();
    
    public abstract List getList() throws Exception;
    
}
