/*
 * Renders a cell value as an icon centred in the inherited label, replacing the icon on every
 * applyMoreSettings call. decode turns byte arrays and URLs into ImageIcons and passes Icons
 * through as they are. Any other value's string is resolved as a classpath resource when it
 * carries a "classpath:/" prefix, and otherwise as a file path.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractGridCellRenderer;

import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class IconColumnRenderer extends StringColumnRenderer {

    private JLabel label;

    public IconColumnRenderer() {
        label = getLabel();
        label.setHorizontalAlignment(JLabel.CENTER);
    }

    protected void applyMoreSettings(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc) {
        label.setIcon(decode(e.getValue()));
    }

    private Icon decode(Object ov) {
        if (ov == null) {
            return null;
        }

        if (ov instanceof byte[]) {
            return new ImageIcon((byte[]) ov);
        } else if (ov instanceof URL) {
            return new ImageIcon((URL) ov);
        } else if (ov instanceof Icon) {
            return (Icon) ov;
        }

        URL url = findResource(ov.toString());
        // An unresolved string gives a null icon, so the cell shows no image.
        return (url != null ? new ImageIcon(url) : null);
    }

    private URL findResource(String resource) {
        if (resource.startsWith("classpath:/")) {
            // Only "classpath:" is stripped, so the leading slash remains. For example,
            // "classpath:/img/a.gif" becomes "/img/a.gif", which getResource treats as an absolute
            // resource name.
            return getClass().getResource(resource.substring("classpath:".length()));
        } else {
            try {
                File f = new File(resource);
                return f.toURL();
            } catch (Exception ex) {
                // A failed file conversion prints its message and falls through to null, leaving
                // the cell without an icon.
                System.out.println(ex.getMessage());
            }
        }
        return null;
    }
}
