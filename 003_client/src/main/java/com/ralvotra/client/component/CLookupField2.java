/*
 * Builds a lookup control as a panel that holds a text field and a search button. The two are laid
 * out by LookupFieldLayout and shown inside the field's own border and background. Enter in the
 * field, or a click, Enter or released Space on the button, runs performAction with the field's
 * input verifier removed, and on success moves focus to the next component. When focus leaves the
 * field and its text has been emptied since the last setDisplayText, onreset runs. Subclasses
 * supply the behaviour by overriding performAction and onreset. In read-only mode the button takes
 * focus in place of the field.
 */
package com.ralvotra.client.component;

import com.ralvotra.client.component.text.BasicDocument;
import com.ralvotra.client.component.text.TextComponentDecorator;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.TextCase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

public class CLookupField2 extends JPanel {
    
    /**
     * The field's document; getTextCase and setTextCase delegate to it.
     */
    private BasicDocument document = new BasicDocument();
    private JTextField txtSearch;
    private CustomButton btnSearch;
    private Insets margin;
    private boolean editable;
    
    /**
     * A single verifier instance, installed on the field and removed and reinstalled around every
     * action, reset and programmatic focus move.
     */
    private InputVerifierHandler verifier = new InputVerifierHandler();
    
    public CLookupField2() {        
        editable = true;
        
        txtSearch = new JTextField();
        txtSearch.setInputVerifier(verifier);
        // The field's margin is read before its border is replaced, and it sizes the empty border
        // below.
        margin = txtSearch.getMargin();        
        btnSearch = new CustomButton(txtSearch);
        btnSearch.setIcon( getIcon() );        
        // super is called because this class's setLayout and setBorder do nothing, which keeps the
        // layout and the border copied from the field from being replaced later.
        super.setLayout(new LookupFieldLayout(txtSearch, btnSearch));
        
        super.setBorder(txtSearch.getBorder());
        setBackground(txtSearch.getBackground());
        
        // Right inset 0 so the text runs up to the button; the visible border now belongs to the
        // panel.
        txtSearch.setBorder(BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, 0));
        txtSearch.setDocument(document);
        add(txtSearch);
        add(btnSearch);        

        Dimension tdim = txtSearch.getPreferredSize();
        // Preferred width is fixed at 100 pixels and the height is kept.
        txtSearch.setPreferredSize(new Dimension(100, tdim.height));
        
        new TextComponentDecorator(txtSearch);
        
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        txtSearch.registerKeyboardAction(new ActionProcess(KeyEvent.VK_ENTER), enterKey, WHEN_FOCUSED);        
    }
    
    public void setLayout(LayoutManager mgr) {
    }
   
    public void setBorder(Border border) {
    }
    
    protected final JTextField getTextComponent() {
        return txtSearch;
    }
    
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        txtSearch.setEnabled(enabled);
        // Disabling hides the button, so the mouse cannot start a lookup.
        btnSearch.setVisible(enabled);
    }

    public boolean getEditable() {
        return editable;
    }

    /**
     * Read-only mode moves focus to the button: the field stops taking focus and the button
     * becomes focusable, which also installs its focus tint.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        txtSearch.setEditable(editable);
        txtSearch.setFocusable(editable);
        btnSearch.setFocusable(!editable);
    }

    public char getFocusAccelerator() {
        return txtSearch.getFocusAccelerator();
    }

    public void setFocusAccelerator(char key) {
        txtSearch.setFocusAccelerator(key);
    }
    
    public TextCase getTextCase() {
        return document.getTextCase();
    }

    public void setTextCase(TextCase textCase) {
        document.setTextCase(textCase);
    }
    
    /**
     * Text set here becomes the baseline for isValueChanged. Null and empty both store a null
     * OldValue, so clearing a field that was already empty triggers no reset.
     */
    public void setDisplayText(String text) {
        txtSearch.setText((text != null) ? text : "");
        if ("".equals(text)) text = null;
        txtSearch.putClientProperty("OldValue", text);
    }
    
    /**
     * Empty text is reported as null.
     */
    public final String getSearchValue() {
        String sv = txtSearch.getText();
        return (sv.length() == 0) ? null : sv;
    }
    
    private ImageIcon getIcon() {
        URL url = getClass().getResource("/images/client/search.gif");
        return (url != null) ? new ImageIcon(url) : null;
    }
    
    /**
     * Hooks for subclasses. onreset runs from OutFocusProcess, and the result of performAction
     * decides whether focus moves on.
     */
    public void onreset() throws Exception {}
    
    public void onupdateDisplayText() throws Exception {}
    
    public boolean performAction() throws Exception {
        return true;
    }
    
    /**
     * The verifier is removed while performAction runs, so focus changes it causes do not schedule
     * OutFocusProcess. The finally block reinstalls the verifier even when performAction throws,
     * and the exception is passed on to the caller.
     */
    private boolean performActionImpl() throws Exception {
        try {
            verifier.uninstall(txtSearch);
            return performAction();
        } catch(Exception ex) {
            throw ex;
        } finally {
            verifier.install(txtSearch);
        }
    }
    
    /**
     * Compares the current search value with the OldValue client property, treating empty as null.
     * For example, 'ABC' against null, or null against 'ABC', counts as a change; 'ABC' against
     * 'ABC', or null against null, does not.
     */
    private boolean isValueChanged() {
        Object value1 = getSearchValue();
        Object value2 = txtSearch.getClientProperty("OldValue");        
        if ("".equals(value2)) value2 = null;

        if (value1 != null && value2 != null) {
            if (!value1.equals(value2)) {
                return true;
            }
        }
        if (value1 != null && value2 == null || value1==null && value2 != null) return true;
        return false;
    }
    
    private class InputVerifierHandler extends InputVerifier {
        
        public InputVerifierHandler() {
        }
        
        public void install(JComponent comp) {
            comp.setInputVerifier(this);
        }
        
        public void uninstall(JComponent comp) {
            comp.setInputVerifier(null);
        }
        
        /**
         * Never blocks focus. It only schedules the empty-field check to run after the current
         * focus change has been handled.
         */
        public boolean verify(JComponent input) {
            SwingUtilities.invokeLater(new OutFocusProcess());
            return true;
        }
        
    }
    
    private class OutFocusProcess implements Runnable {
        
        public void run() {
            // Only an emptied field is checked; non-empty text that has changed does not reach
            // onreset from here.
            if (txtSearch.getText().length() == 0) { 
                if (isValueChanged()) doResetImpl();
            }
        }
        
        private void doResetImpl() {
            // The verifier is removed around onreset for the same reason as in performActionImpl.
            // An exception from onreset is shown in a message box instead of being passed on.
            verifier.uninstall(txtSearch);
            try {
                onreset();
            } catch(Exception ex) {
                MessageBox.err(ex, txtSearch);
            } finally {
                verifier.install(txtSearch);
            }
        }
        
    }
    
    private class ActionProcess implements ActionListener {
        private int keyEvent;
        /**
         * Set for the duration of performActionImpl. A second trigger that arrives while it is
         * set, for example from a nested event loop, returns at once. Each instance keeps its own
         * flag.
         */
        private boolean processing;
        
        public ActionProcess(int keyEvent) {
            this.keyEvent = keyEvent;
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                if (processing) return;
                processing = true;
                boolean ok = performActionImpl();                
                // Focus moves later on the event dispatch thread, after the current key event has
                // finished.
                if (ok) SwingUtilities.invokeLater(new NextFocusProcess());
                processing = false;
            } catch(Exception ex) {
                processing = false;
                MessageBox.err(ex, CLookupField2.this);
            }
        }
        
    }
    
    private class NextFocusProcess implements Runnable {

        public void run() {
            // The verifier is removed during the transfer so that leaving the field this way does
            // not run verify. Any exception from the focus manager is ignored, and the verifier is
            // reinstalled afterwards.
            verifier.uninstall(txtSearch);
            try {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
            } catch(Exception ex) {
            }
            verifier.install(txtSearch);
        }
        
    }
    
    private class CustomButton extends JComponent {
        
        private ButtonFocusAdapter focusAdapter;
        private JTextComponent field;        
        private JLabel label;
        private boolean pressed;
        private boolean processing;
        private Border pressedBorder, releasedBorder;

        CustomButton( JTextComponent textComponent ) {
            this.field = textComponent;
            // Assigned before the setFocusable call below, because the override uses it.
            this.focusAdapter = new ButtonFocusAdapter();
            
            setLayout( new BorderLayout() );
            setFocusable( false );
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
                        if (!e.isMetaDown() && e.getClickCount() != 2) {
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

            KeyStroke enterKey = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, false);            
            // Enter fires on press, Space on release.
            KeyStroke spaceBarKey = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0, true);
            registerKeyboardAction(new ActionProcess(-1), spaceBarKey, WHEN_FOCUSED);
            registerKeyboardAction(new ActionProcess(-1), enterKey, WHEN_FOCUSED);            
        }

        public Icon getIcon() {
            return label.getIcon();
        }

        public void setIcon(Icon icon) {
            label.setIcon(icon);
        }
        
        /**
         * Removing before adding keeps at most one registration of the focus listener, however
         * often this is called. The listener is attached only while the button is focusable.
         */
        public void setFocusable(boolean focusable) {
            super.setFocusable(focusable);
            removeFocusListener(focusAdapter);
            if (focusable) addFocusListener(focusAdapter);
        }

        private void onclicked(){
            try {
                if (processing) return;
                processing = true;
                // Same guarded flow as ActionProcess, with its own processing flag and with errors
                // shown relative to the button.
                boolean ok = performActionImpl();
                if (ok) SwingUtilities.invokeLater(new NextFocusProcess());
                processing = false;                
            } catch(Exception ex) {
                processing = false;
                MessageBox.err(ex, this);
            }
        }

        void pressed(){
            pressed = true;
            setBorder( pressedBorder );
        }

        void released(){
            pressed = false;
            setBorder( releasedBorder );
        }
    }
    
    private class ButtonFocusAdapter implements FocusListener {
        
        /**
         * The background is saved when focus is gained and put back when it is lost; the highlight
         * is a fixed light blue.
         */
        private Color oldColor;
        
        public void focusGained(FocusEvent e) {
            JComponent jcomp = CLookupField2.this;
            oldColor = jcomp.getBackground();
            jcomp.setBackground(new Color(210, 220, 243));
            jcomp.revalidate();
            jcomp.repaint();
        }
        
        public void focusLost(FocusEvent e) {
            JComponent jcomp = CLookupField2.this;
            jcomp.setBackground(oldColor);
            jcomp.revalidate();
            jcomp.repaint();
        }
        
    }
    
}
