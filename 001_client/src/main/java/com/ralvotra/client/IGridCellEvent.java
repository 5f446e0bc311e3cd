/*
 * Describes a grid cell event by name, column name, column value and component.
 */
package com.ralvotra.client;

import java.awt.Component;

public interface IGridCellEvent {
    String getName();
    String getColumnName();
    Object getColumnValue();
    Component getComponent();
}
