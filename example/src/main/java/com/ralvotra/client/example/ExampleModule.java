package com.ralvotra.client.example;

import com.ralvotra.client.nb.AbstractNBModule;
import com.ralvotra.client.nb.UITopComponent;

/**
 * The NetBeans app's side (META-INF/services): installed when the platform starts, it opens the
 * example screen as a tab.
 */
public class ExampleModule extends AbstractNBModule {

    /** The screen that this module opened, for the search box (ExampleSearch). */
    static ExampleController screen;

    public void install() {
        screen = new ExampleController();
        UITopComponent.show(screen);
    }
}
