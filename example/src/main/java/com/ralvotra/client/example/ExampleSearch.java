package com.ralvotra.client.example;

import com.ralvotra.client.nb.UITopComponent;
import com.ralvotra.client.nb.action.ISearchableAction;

/** The toolbar search box's provider (META-INF/services): hands the text to the open example tab. */
public class ExampleSearch implements ISearchableAction {

    public void performAction(String searchText) {
        ExampleController screen = ExampleModule.screen;
        if (screen != null && UITopComponent.Registry.get(screen.getPreferredID()) != null)
            screen.search(searchText);
    }
}
