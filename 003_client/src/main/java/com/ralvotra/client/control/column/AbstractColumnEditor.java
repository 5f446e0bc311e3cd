package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractGridCellEditor;

/**
 * Base type for column editors; adds nothing to AbstractGridCellEditor.
 */
public abstract class AbstractColumnEditor extends AbstractGridCellEditor {}
