/*
 * An abstract grid cell renderer subtype for columns that adds no members.
 */
package com.ralvotra.client.control.grid;

public abstract class AbstractColumnRenderer extends AbstractGridCellRenderer {}
