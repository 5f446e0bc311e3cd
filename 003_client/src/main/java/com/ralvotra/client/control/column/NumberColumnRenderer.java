/*
 * Renders numeric cells with the string renderer's label, right-aligned, replacing its text with a
 * number formatted by the column's format property.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractGridCellRenderer;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NumberColumnRenderer extends StringColumnRenderer
{
    private JLabel label;
    
    public NumberColumnRenderer() {
        label = getLabel();
        label.setHorizontalAlignment( SwingConstants.RIGHT );
    }

    /**
     * Runs after the base renderer has set the label text, so the text written here replaces it; a
     * null value shows blank.
     */
    protected void applyMoreSettings(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc) {
        Object value = e.getValue();
        if( value != null ) {
            formatValue(cc, value);
        } else {
            label.setText("");
        }
    }

    private void formatValue( ColumnCollection.Column col, Object value ) {
        try {
            String format = col.getProperty("format");
            if( format != null && format.trim().length() > 0 ) {
                // The property is a DecimalFormat pattern: "#,##0.00" shows 1234.5 as 1,234.50. A
                // bad pattern or a non-Number value throws, and the catch leaves the cell empty.
                DecimalFormat formatter = new DecimalFormat(format);
                label.setText(formatter.format(value));
            }
            else {
                label.setText(value!=null? value.toString(): "");
            }
        } catch(Exception ex) {
            label.setText( "" );
        }
    }
}
