/*
 * A toolbar action whose performAction does nothing and whose name is its simple class name. Each
 * call to getToolbarPresenter builds a new SearchableActionPage and keeps it in page.
 */
package com.ralvotra.client.nb.action;

import com.ralvotra.client.nb.AbstractNBAction;

import java.awt.Component;

public class SearchableActionPool extends AbstractNBAction
{
    private SearchableActionPage page;
    
    public SearchableActionPool() {
    }

    public String getName() {
        return getClass().getSimpleName();
    }
    
    public void performAction() {
    }
    
    public Component getToolbarPresenter() 
    {
        page = new SearchableActionPage();
        return page;
    }
}
