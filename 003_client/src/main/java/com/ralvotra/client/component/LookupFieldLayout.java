package com.ralvotra.client.component;

import com.ralvotra.client.control.layout.LookupLayout;

import java.awt.Component;

/**
 * LookupLayout for a field and button known when the layout is made, so they are added to the
 * panel without names.
 */
public class LookupFieldLayout extends LookupLayout {
    
    public LookupFieldLayout(Component searchText, Component searchButton) {
        addLayoutComponent(SEARCH_TEXT, searchText);
        addLayoutComponent(SEARCH_BUTTON, searchButton);
    }
    
}
