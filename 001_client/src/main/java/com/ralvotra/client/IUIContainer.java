/*
 * Container contract: expose the component, show it, close it and set its title.
 */
package com.ralvotra.client;

import java.awt.Component;

public interface IUIContainer {
    Component getComponent();
    void close();
    void show();
    void setTitle(String title);
}
