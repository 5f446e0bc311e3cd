/*
 * A grid column typed as Icon whose cells are drawn by a new IconColumnRenderer on each
 * getRenderer call.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractColumnRenderer;

import javax.swing.Icon;

public class IconColumn extends ColumnCollection.Column {

    public IconColumn(String name, String title) {
        super(name, title);
    }

    public Class getColumnClass() {
        return Icon.class;
    }

    public AbstractColumnRenderer getRenderer() {
        return new IconColumnRenderer();
    }
}
