/*
 * Turns a text field into a lookup field. A small icon button is laid over the field's right edge,
 * and the right margin is widened so text stops short of it. Pressing Enter, clicking the button,
 * or pressing and releasing Space while the field is read-only all lead to doLookup, which
 * forwards to a single ActionListener. The button is repositioned on every move, resize, show and
 * layout, and is hidden while the field is disabled. Space is the trigger only in read-only mode
 * because an editable field needs Space for typing.
 */
package com.ralvotra.client.component;

import com.ralvotra.client.component.text.BasicTextField;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

public class CLookupField extends BasicTextField {
    
    /**
     * Child component painted over the field's right 16 pixels. It is null until initComponents
     * assigns it, which is why getMargin and setEnabled check for null.
     */
    private CustomButton button;
    /**
     * Right margin used while the button shows: the button's 16 pixel width plus 2 pixels, so text
     * does not touch the icon.
     */
    private int rightMargin = 18;
    private ActionListener actionListener;

    public CLookupField() {
        initComponents();
    }

    private void initComponents() {
        // Read before the margin and the button change the preferred size, so the field keeps its
        // original height below.
        int oldHeight = getPreferredSize().height;
        
        setMargin(new Insets(1,3,1,1));        
        button = new CustomButton(this);
        button.setFocusable(false);
        add(button);

        Dimension newSize = getPreferredSize();
        // Width is at least 100 pixels, and height is the value read before the changes, not the
        // new preferred height.
        setPreferredSize(new Dimension(Math.max(newSize.width, 100), oldHeight));
        relocateButton();

        URL url = CLookupField.class.getResource("/images/client/search.gif");
        if(url != null) {
            button.setIcon( new ImageIcon(url) );
        }

        addComponentListener( new ComponentListener() {
             public void componentHidden(ComponentEvent e) {
             }
             public void componentMoved(ComponentEvent e) {
                 relocateButton();
             }
             public void componentResized(ComponentEvent e) {
                 relocateButton();
             }
             public void componentShown(ComponentEvent e) {
                 relocateButton();
             }
         });
        
        EnterAction ea = new EnterAction();
        // All three bindings fire only while the field itself has focus.
        registerKeyboardAction(ea, ea.getKeyStroke(), WHEN_FOCUSED);

        PressedAction pa = new PressedAction();
        registerKeyboardAction(pa, pa.getKeyStroke(), WHEN_FOCUSED); 

        ReleasedAction ra = new ReleasedAction();
        registerKeyboardAction(ra, ra.getKeyStroke(), WHEN_FOCUSED); 
    }
    
    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The button is placed on every layout too: a resize event can be lost (a toolbar that removes
     * and re-adds the field drops its pending events), and the field keeps its size when re-added.
     */
    public void doLayout() {
        super.doLayout();
        relocateButton();
    }

    /**
     * Pins the button to the right edge at the current size. For example, a 200x22 field gets the
     * button at x 184, width 16, height 22. A hidden button is left where it is.
     */
    private void relocateButton(){
        if( button.isVisible() ){
            int w = getWidth();
            int h = getHeight();
            button.setBounds(w-16, 0, 16, h);
        }
        revalidate();
        repaint();
    }

    /**
     * The right inset becomes rightMargin whenever the button shows, so a margin of (1,3,1,1) is
     * reported as (1,3,1,18). A null margin falls back to the same defaults that initComponents
     * sets.
     */
    public Insets getMargin() {
        Insets margin = super.getMargin();
        if(margin==null) {
            margin = new Insets(1,3,1,1);
        }

        if(button!=null && button.isVisible()) {
            margin = new Insets(margin.top, margin.left, margin.bottom, rightMargin);
        }
        return margin;
    }

    /**
     * Disabling hides the button, which also drops the widened right margin in getMargin, and then
     * the button is placed again.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if(button!=null) {
            button.setVisible(enabled);
            relocateButton();
        }
    }

    public void registerKeyboardAction(ActionListener action, KeyStroke ks, int condition) {
        super.registerKeyboardAction(action, ks, condition);
    }

    public void unregisterKeyboardAction(KeyStroke ks) {
        super.unregisterKeyboardAction(ks);
    }

    /**
     * The listener receives a null event, so it cannot read a source or command from it. With no
     * listener set, nothing happens.
     */
    protected void doLookup() {
        if ( actionListener != null ) actionListener.actionPerformed( null );
    }
    
    private class EnterAction implements ActionListener {
        /**
         * Fires on key press, not on release.
         */
        KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false);
        EnterAction(){}
        public KeyStroke getKeyStroke(){ return keyStroke; }
        public void actionPerformed(ActionEvent e) {
            CLookupField source = CLookupField.this;
            if(source.isEnabled() && source.isEditable()) doLookup();
        }
    }
    
    private class PressedAction implements ActionListener {
        KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, false);
        PressedAction(){}
        public KeyStroke getKeyStroke(){ return keyStroke; }
        public void actionPerformed(ActionEvent e) {
            if(!CLookupField.this.isEditable() && button.isVisible()){
                button.pressed();
            }            
        }
    }
    
    private class ReleasedAction implements ActionListener {
        /**
         * Bound to the release of Space, so a keyboard press mirrors a mouse click: PressedAction
         * sinks the button, and this action raises it and then runs the lookup.
         */
        KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, true);
        ReleasedAction(){}
        public KeyStroke getKeyStroke(){ return keyStroke; }
        public void actionPerformed(ActionEvent e) {
            if(!CLookupField.this.isEditable() && button.isVisible()){
                button.released();
                button.onclicked();
            }
        }
    }

    /**
     * A label-based button rather than a JButton. Its whole pressed look is an empty border that
     * shifts the icon down one pixel while pressed.
     */
    private class CustomButton extends JComponent {
        private JTextComponent field;
        private JLabel label;
        private boolean pressed;
        private Border pressedBorder, releasedBorder;

        CustomButton( JTextComponent textComponent ){
            this.field = textComponent;
            setLayout( new BorderLayout() );
            setFocusable( true );
            setOpaque( false );
            setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

            pressedBorder = BorderFactory.createEmptyBorder(1,0,0,0);
            releasedBorder = BorderFactory.createEmptyBorder(0,0,1,0);
            setBorder( releasedBorder );

            label = new JLabel();
            label.setFont( Font.decode("-plain-8") );
            add( label, BorderLayout.WEST );

            addMouseListener(new MouseListener(){
                    public void mouseClicked(MouseEvent e) {
                        // isMetaDown is true for the right mouse button, so right clicks, and
                        // clicks whose count is exactly two, do not trigger a lookup.
                        if( ! e.isMetaDown() && e.getClickCount() != 2 ) {
                            onclicked();
                        }
                    }
                    public void mouseEntered(MouseEvent e) {
                    }
                    public void mouseExited(MouseEvent e) {
                    }
                    public void mousePressed(MouseEvent e) {
                        pressed();
                    }
                    public void mouseReleased(MouseEvent e) {
                        released();
                    }
            });

            KeyStroke spaceBarKey = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, false);
            ActionListener spaceBarAction = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    onclicked();
                }
            };
            registerKeyboardAction( spaceBarAction, spaceBarKey, WHEN_FOCUSED );
        }

        public Icon getIcon(){
            return label.getIcon();
        }

        public void setIcon(Icon icon){
            label.setIcon( icon );
        }

        private void onclicked(){
            // The lookup runs when the button is focusable, or when the field is both focusable
            // and enabled. pressed and released use the same test before changing the border.
            if( isFocusable() || (field.isFocusable() && field.isEnabled()) ) {
                CLookupField.this.doLookup();
            }
        }

        void pressed(){
            pressed = true;
            if( isFocusable() || (field.isFocusable() && field.isEnabled()) ) {
                setBorder( pressedBorder );
            }
        }

        void released(){
            pressed = false;
            if( isFocusable() || (field.isFocusable() && field.isEnabled()) ) {
                setBorder( releasedBorder );
            }
        }
    }
}
