/*
 * A label that shows an image loaded from a URL string or from raw image bytes, and falls back to
 * the "[Icon]" placeholder text whenever no icon is set. The image can come from the url property
 * or from the bound value.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.util.MessageBox;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class XIcon extends XLabel {
    
    private String url;
    
    public XIcon() {
        super.setText("[Icon]");
    }
    
    /**
     * The placeholder text shows only while there is no icon.
     */
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        super.setText(icon == null ? "[Icon]" : "");
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
        try {
            // A malformed or null URL throws here, which clears the icon so the placeholder shows
            // again; the url field still keeps the bad string.
            setIcon(new ImageIcon(new URL(url)));
        } catch (Exception ex) {
            setIcon(null);
        }
    }
    
    /**
     * Replaces XLabel's text update, so labelExpression and format are not applied to this
     * control.
     */
    protected void updateComponentValue(PropertyInfo info) {
        try {
            Object value = info.getValue();
            if (value == null) {
                setIcon(null);
            } else {
                // Values other than String or byte[] leave the current icon unchanged.
                if (value instanceof String) {
                    setIcon(new ImageIcon(new URL(value.toString())));
                } else if (value instanceof byte[]) {
                    setIcon(new ImageIcon((byte[]) value));
                }
            }
        } catch (Exception ex) {
            setIcon(null);
            MessageBox.err(ex, this);
        }
    }
}
