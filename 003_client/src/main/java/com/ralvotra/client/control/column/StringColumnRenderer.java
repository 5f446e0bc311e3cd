/*
 * Cell renderer that draws every cell with one reused panel holding a label. For each cell
 * getRendererComponent sets colors and margin, applies the align and vertical-align properties,
 * and sets the text, wrapped in html tags when html is "true". It then loads an icon and finally
 * calls applyMoreSettings, so subclasses adjust the label last. getResolveValue lets subclasses
 * choose the value shown.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.control.grid.AbstractGridCellRenderer;
import com.ralvotra.client.control.grid.GridModel;
import com.ralvotra.client.util.ResourceFinder;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class StringColumnRenderer extends AbstractColumnRenderer
{
    private CustomLabel panel;
    private JLabel label;
    
    /**
     * The panel and label are created once and returned for every cell, so any setting a render
     * skips carries over from the previous cell.
     */
    public StringColumnRenderer() {
        panel = new CustomLabel();
        label = panel.getLabel();
    }
    
    protected JLabel getLabel() {
        return label;
    }
    
    protected void setMargin( Insets margin ) {
        panel.margin = margin;
    }
    
    public Component getRendererComponent(AbstractGridCellRenderer.RendererEvent e) {
        changeColor( e, panel );

        panel.margin = e.getMargin();
        // Vertical alignment is reset to centre before the property is read. Horizontal alignment
        // has no reset: when align decodes to a negative result it keeps its last value, such as
        // NumberColumnRenderer's RIGHT.
        label.setVerticalAlignment(SwingConstants.CENTER);

        GridModel model = (GridModel) e.getModel();
        ColumnCollection.Column cc = model.getColumn( e.getColumnIndex() );
        
        //set horizontal alignment
        int halign = decodeAlignment(cc.getProperty("align"), false );
        if( halign >= 0 ) {
            label.setHorizontalAlignment( halign );                
        }
                
        //set vertical alignment
        int valign = decodeAlignment(cc.getProperty("vertical-align"), true );
        if( valign >= 0 ) {
            label.setVerticalAlignment( valign );
        }

        //set value                        
        Object resolveValue = getResolveValue( e, cc, model );
        String sv = (resolveValue==null? "": resolveValue.toString() );
        
        if("true".equals(cc.getProperty("html"))) {
            label.setText("<html>" + sv + "</html>");
        } else {
            label.setText( sv );
        }
                
        //load icon
        loadIconSettings(e, cc, model);

        //apply more settings
        applyMoreSettings( e, cc );
            
        return panel;
    }
    
    /**
     * By default this shows the event's raw value; subclasses override it to show something
     * derived from the row or model.
     */
    protected Object getResolveValue( AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc, GridModel model ) {
        return e.getValue();    
    }

    protected void applyMoreSettings(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc) {
        //do nothing
    }
    
    
    //loads the icon, 
    //note: the icon property takes precedence over iconResource.
    private void loadIconSettings(AbstractGridCellRenderer.RendererEvent e, ColumnCollection.Column cc, GridModel model) {
        // icon names a property on the row object whose value is cast to Icon, and iconResource is
        // a path passed to ResourceFinder. Any failure, including a value that is not an Icon, is
        // swallowed and the label keeps its current icon.
        try {
            String iconProperty = cc.getProperty("icon");
            String iconResource = cc.getProperty("iconResource");
            if(iconProperty!=null) {
                Object bean = model.getItemAt( e.getRowIndex() );
                label.setIcon( (Icon) cc.getValue( bean, iconProperty ) );
            }
            else if(iconResource!=null) {
                label.setIcon( ResourceFinder.getIcon( iconResource ) );
            }            
        }
        catch(Exception ign){;}
    }
    
    
    /**
     * JPanel with a BorderLayout around the label, so margins applied as panel insets pad the
     * label.
     */
    private class CustomLabel extends JPanel
    {
        Insets margin;
        JLabel lbl;
        Font font;
                
        CustomLabel() {
            super();
            margin = new Insets(0, 0, 0, 0);
            setLayout( new BorderLayout() );
            lbl = new JLabel();
            font = lbl.getFont();
            add(lbl);
        }
        
        public JLabel getLabel() {
            return lbl;    
        }
    
        public Insets getInsets() {
            Insets insets = super.getInsets();
            return getInsets(insets);
        }
        
        public Insets getInsets(Insets insets) {
            Insets ins = super.getInsets(insets);
            if(margin==null) {
                return ins;
            }
            
            // The margin is added to a fresh copy of the border insets: border left 1 plus margin
            // left 5 gives 6.
            Insets pad = new Insets(ins.top, ins.left, ins.bottom, ins.right);
            pad.top += margin.top;
            pad.left += margin.left;
            pad.bottom += margin.bottom;
            pad.right += margin.right;
            return pad;
        }

        /**
         * The JPanel constructor can reach these setters through look-and-feel installation while
         * lbl is still null, hence the checks; the constructor then resets the cached font from
         * the new label.
         */
        public void setForeground(Color fg) {
            super.setForeground( fg );
            if(lbl!=null) lbl.setForeground(fg);
        }
        
        public Font getFont() {
            return font;
        }        
        
        public void setFont(Font font) {
            this.font = font;
            // A null font falls back to the look-and-feel Label.font; if that is also null, the
            // components keep their old fonts while getFont returns null.
            if( this.font == null ) {
                this.font = (Font)UIManager.get("Label.font");
            }
            if( this.font != null ) {
                super.setFont( this.font );
                if(lbl!=null) lbl.setFont( this.font );
            }
        }        
        
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            
            // When the blendBackground client property is set, it is laid over the whole panel at
            // 60% opacity after the normal background paint. Children are painted afterwards, so
            // the label stays on top, and the old composite is restored for later drawing.
            Color blendBackground = (Color) getClientProperty("blendBackground");
            if( blendBackground != null ) {
                Graphics2D g2 = (Graphics2D)g;
                Composite oldComposite = g2.getComposite();
                g2.setComposite( makeComposite(0.6f) );
                g2.setPaint( blendBackground );
                g2.fillRect( 0, 0, getWidth(), getHeight() );
                g2.setComposite( oldComposite );
            }
        }
        
        private AlphaComposite makeComposite( float alpha ) {
            return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        }
    }
}
