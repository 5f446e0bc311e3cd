/*
 * A label that displays a bound property value or the result of an expression, optionally
 * formatted, with extra inner margin and an optional text-field look. bind gives the ControlBinder
 * the component name and connects it. After that, propertyChange and updateComponentValue both
 * rebuild the text from the binder's property info. Subclasses such as XIcon replace
 * updateComponentValue(PropertyInfo) to show something other than text. The update-hook properties
 * always read null and ignore writes.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.util.CommonUtils;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ResourceFinder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class XLabel extends JLabel implements IDataControl {
    
    private ControlBinder binder = new ControlBinder(this);
    private String iconResource;
    private String labelExpression;
    //very useful for dates and numbers.
    private String format;
    /**
     * This margin is added on top of the border insets in getInsets; null means no extra space.
     */
    private Insets margin = new Insets(0,0,0,0);
        
    public XLabel() {}
    
    // <editor-fold defaultstate="collapsed" desc=" Properties ">
    
    public String getIconResource() {
        return iconResource;
    }
    
    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
        // The icon is loaded through ResourceFinder each time the name is set; the getter returns
        // only the stored name.
        super.setIcon(ResourceFinder.getIcon(iconResource));
    }
    
    public String getFormat() {
        return format;
    }
    
    public void setFormat(String format) {
        this.format = format;
    }
    
    public String getLabelExpression() {
        return labelExpression;
    }
    
    public void setLabelExpression(String labelExpression) {
        this.labelExpression = labelExpression;
    }
    
    public Insets getMargin() {
        return margin;
    }
    
    public void setMargin(Insets margin) {
        // The margin is only stored here; nothing is repainted or revalidated, and getInsets reads
        // it on the next layout.
        this.margin = margin;
    }
    
    //</editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" databinding Properties ">
    
    public String getOnbeforeUpdate() {
        return null;
    }
    
    public void setOnbeforeUpdate(String command) {
        //do nothing
    }
    
    public String getOnafterUpdate() {
        return null;
    }
    
    public void setOnafterUpdate(String command) {
        //do nothing
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    //</editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" text field look ">
    
    private Decorator decorator = new Decorator();
    public boolean isEnableTextFieldLook() {
        return decorator.isEnabled();
    }
    public void setEnableTextFieldLook(boolean enabled) {
        // Switching on saves the current border, background, margin and opacity and applies the
        // text-field look; switching off restores the saved values.
        decorator.setEnabled(enabled);
    }
    // </editor-fold>
    
    
    // <editor-fold defaultstate="collapsed" desc=" Margin Handling ">
    
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return getInsets(insets);
    }
    
    public Insets getInsets(Insets insets) {
        Insets ins = super.getInsets(insets);
        if( margin == null ) return ins;
        // The insets are copied so that the object returned by super is not modified. For example,
        // border insets (1,1,1,1) plus margin (1,4,2,3) give (2,5,3,4).
        Insets pad = new Insets(ins.top, ins.left, ins.bottom, ins.right);
        pad.top += margin.top;
        pad.left += margin.left;
        pad.bottom += margin.bottom;
        pad.right += margin.right;
        return pad;
    }
    
    //</editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" databinding methods ">
    
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }
    
    public void bind(PageContext ctx) throws Exception {
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public void updateComponentValue() throws Exception {
        updateComponentValue(binder.getPropertyInfo());
    }
    
    public Component getComponent() {
        return this;
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // The event itself is unused; the text is always rebuilt from the binder's current
        // property info.
        updateComponentValue(binder.getPropertyInfo());
    }
    
    protected void updateComponentValue(PropertyInfo info) {
        Object ov = null;
        try {
            String expr = getLabelExpression();
            // A non-blank labelExpression takes priority: it is evaluated against the UI
            // controller, and the bound value and format are ignored.
            if( expr != null && expr.trim().length() > 0 ) {
                ov = CommonUtils.eval(binder.getUIController(), expr);
            }
            else {
                ov = (info != null ? info.getValue() : null );
                if( ov != null && format != null ) {
                    Format formatter = null;
                    // Numbers use DecimalFormat and Dates use SimpleDateFormat; for example,
                    // format "#,##0.00" turns 1234.5 into "1,234.50". Values of other types ignore
                    // format.
                    if( ov instanceof Number ) {
                        formatter = new DecimalFormat( format );
                    }
                    else if( ov instanceof Date ) {
                        formatter = new SimpleDateFormat( format );
                    }
                    if( formatter != null ) {
                        ov = formatter.format(ov);
                    }
                }
            }
        }catch(Exception ex) {
            // An invalid pattern throws before ov is replaced, so the raw value is still shown; a
            // failed expression leaves ov null, which shows as a blank.
            MessageBox.err(ex, this);
        }
        
        String sv = (ov == null? "" : ov.toString() );
        // Null or empty becomes one space, so a cleared value still sets non-empty text.
        setText(sv.length() == 0? " " : sv );
    }
    
    //</editor-fold>
    
    private class Decorator {
        private boolean enabled;
        /**
         * Border and background are read from the look and feel once, when the label is created;
         * the margin (1,4,2,3) replaces the label's own margin while the look is on and is added
         * inside the border by getInsets.
         */
        private Border border = UIManager.getBorder("TextField.border");
        private Color bgcolor = UIManager.getColor("TextField.background");
        private Insets margin = new Insets(1,4,2,3);
        private Border oldBorder;
        private Color oldBgcolor;
        private Insets oldMargin;
        private boolean oldOpaque;
        
        public boolean isEnabled() {
            return enabled;
        }
        
        public void setEnabled(boolean enabled) {
            // Only a change installs or uninstalls, so the saved look is never the text field's.
            if (this.enabled == enabled) return;
            this.enabled = enabled;
            if( enabled ) install();
            else uninstall();
        }
        
        private void install() {
            // The current look is saved before anything changes, so uninstall can put it back
            // exactly.
            oldBorder = getBorder();
            oldBgcolor = getBackground();
            oldOpaque = isOpaque();
            oldMargin = getMargin();
            setBorder( border );
            setBackground( bgcolor );
            setMargin( margin );
            setOpaque( true );
        }
        private void uninstall() {
            setBorder(oldBorder);
            setBackground(oldBgcolor);
            setMargin(oldMargin);
            setOpaque(oldOpaque);
        }
    }
}
