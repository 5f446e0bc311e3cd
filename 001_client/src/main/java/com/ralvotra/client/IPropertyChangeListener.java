/*
 * Property change listener that also exposes the Component it belongs to.
 */
package com.ralvotra.client;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface IPropertyChangeListener extends PropertyChangeListener {
    Component getComponent();
}
