/*
 * A text field with a small lookup button drawn inside its right edge; pressing Enter in the
 * field, clicking the button, or pressing Space while the field is not editable runs doLookup.
 * doLookup passes the field text as a filter to the subclass hooks, which may cancel the lookup or
 * supply a value. Otherwise it fetches candidates from getList and either takes a single result or
 * shows UILookupDialog through a BuiltInController that reads this field's title, column and
 * sizing settings. The chosen value goes through setValue, which calls fireUpdateBean and then
 * writes a comma-joined label into the text. The input verifier is removed for the length of a
 * lookup and put back in a finally block.
 */
package com.ralvotra.client.control.lookup;

import com.ralvotra.client.UILookupDialog;
import com.ralvotra.client.component.InputVerifierProxy;
import com.ralvotra.client.control.AfterUpdateException;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.util.CommonUtils;
import com.ralvotra.client.util.MessageBox;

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
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * Subclasses supply the candidates by overriding getList and can take part in a lookup through the
 * protected on* hooks and fireUpdateBean.
 */
public class LookupField extends JTextField {
  
    private CustomButton button;
    /**
     * Right inset reported by getMargin while the button is visible, so the text stops before the
     * 16-pixel button that relocateButton places at the right edge.
     */
    private int rightMargin = 18;
    private Logger logger = Logger.getLogger(getClass().getName());
    private PopupAction popupAction;
    private String labelExpression;
    /**
     * Default heading for the lookup dialog, read through BuiltInController.getTitle.
     */
    private String title = "Please select an item(s)";
    /**
     * When set, this takes priority over columnCollection in BuiltInController; if both are null
     * the controller gets no column XML.
     */
    private String columnsAsXml;
    private ColumnCollection columnCollection;
    private boolean multipleSelection;
    private boolean autoResize = true;
    private Dimension windowSize;
    private boolean autoSelectOnSingleResult;
    private boolean defaultFocus;
    
    private InputVerifierProxy inputVerifierProxy;
    
    public LookupField() {
        initComponents();
    }
    
    private void initComponents() {
        // The height is taken before the button is added and restored below, while the preferred
        // width is raised to at least 100 pixels.
        int oldHeight = getPreferredSize().height;
        // Only left and vertical insets matter here, because getMargin replaces the right inset
        // with rightMargin whenever the button is visible.
        setMargin(new Insets(1, 3, 1, 1));
        
        button = new CustomButton(this);
        // The button starts non-focusable so that keyboard focus stays in the text field;
        // setEnabled later makes its focusability follow the field's enabled state.
        button.setFocusable(false);
        
        add(button);

        Dimension newSize = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(newSize.width, 100), oldHeight));
        
        relocateButton();

        // The icon is looked up next to this class; if the resource is not found, the button shows
        // no icon but still works.
        java.net.URL url = LookupField.class.getResource("search.gif");
        if( url != null ) {
            button.setIcon( new ImageIcon(url));
        }
        
        // The button's bounds depend on the field's width and height, so they are recomputed
        // whenever the field is moved, resized or shown.
        addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}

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
        
        // popupAction must exist before any registerKeyboardAction call, because the override
        // below reads popupAction.getKeyStroke() and would throw on null.
        popupAction = new PopupAction();
        registerKeyboardAction(popupAction, popupAction.getKeyStroke(),
                WHEN_FOCUSED);
        
        // The Space press and release bindings act only when the field is not editable, which
        // makes Space work like a button click.
        PressedAction pa = new PressedAction();
        registerKeyboardAction(pa, pa.getKeyStroke(),
                WHEN_FOCUSED);
        
        ReleasedAction ra = new ReleasedAction();
        registerKeyboardAction(ra, ra.getKeyStroke(),
                WHEN_FOCUSED);
        
        // The proxy is kept in a field so that uninstallInputVerifier and installInputVerifier can
        // remove it and restore it around a lookup.
        inputVerifierProxy = new InputVerifierProxy();
        setInputVerifier(inputVerifierProxy);
    }
    
    public InputVerifierProxy getInputVerifierProxy () {
        return inputVerifierProxy;
    }
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }
    
    public String getLabelExpression() {
        return labelExpression;
    }
    
    public void setLabelExpression(String labelExpression) {
        this.labelExpression = labelExpression;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnsAsXml() {
        return columnsAsXml;
    }

    public void setColumnsAsXml(String xml) {
        this.columnsAsXml = xml;
    }

    public ColumnCollection getColumnCollection() {
        return columnCollection;
    }

    public void setColumnCollection(ColumnCollection columnCollection) {
        this.columnCollection = columnCollection;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public boolean isAutoResize() {
        return autoResize;
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public Dimension getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(Dimension windowSize) {
        this.windowSize = windowSize;
    }

    public boolean isAutoSelectOnSingleResult() {
        return autoSelectOnSingleResult;
    }

    public void setAutoSelectOnSingleResult(boolean autoSelectOnSingleResult) {
        this.autoSelectOnSingleResult = autoSelectOnSingleResult;
    }
    
    /* Returns null by default; subclasses supply the items to
    choose from. A null or empty list means no lookup is shown.
    */
    
    public java.util.List getList() throws Exception {
        return null;
    }
    
    public void installInputVerifier() {
        setInputVerifier(inputVerifierProxy);
    }
    
    public void uninstallInputVerifier() {
        setInputVerifier(null);
    }
    
    /**
     * The button takes the rightmost 16 pixels at full height; for example, a field 120 wide and
     * 22 high gets the button at x=104, width 16, height 22.
     */
    private void relocateButton() {
        int w = getWidth();
        int h = getHeight();
        button.setBounds(w - 16, 0, 16, h);
        revalidate();
        repaint();
    }
    
    
    /**
     * Falls back to insets (1,3,1,1) when no margin is set, then reserves rightMargin on the right
     * only while the button exists and is visible.
     */
    public Insets getMargin() {
        Insets margin = super.getMargin();
        if (margin == null)
            margin = new Insets(1, 3, 1, 1);
        if (button != null && button.isVisible())
            margin.right = rightMargin;
        return margin;
    }
    
    /**
     * The button's clickability checks test isFocusable, so disabling the field also stops clicks,
     * presses and Space on the button.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (button != null)
            button.setFocusable(enabled);
    }
    
    /**
     * Any WHEN_FOCUSED registration for the Enter key stroke is bound to popupAction, whatever
     * listener is passed, so Enter always opens the lookup; other strokes and conditions are
     * registered as given.
     */
    public void registerKeyboardAction(ActionListener action, KeyStroke ks,
            int condition) {
        if (ks!=null && ks.equals(popupAction.getKeyStroke()) &&
                condition == WHEN_FOCUSED) {
            super.registerKeyboardAction(popupAction, ks, condition);
        } else {
            super.registerKeyboardAction(action, ks, condition);
        }
    }
    
    /**
     * Unregistering the Enter stroke is ignored, so the lookup binding cannot be removed; all
     * other strokes are passed on.
     */
    public void unregisterKeyboardAction(KeyStroke ks) {
        if (ks!=null && ks.equals(popupAction.getKeyStroke()))
            return;
        else
            super.unregisterKeyboardAction(ks);
    }

    /**
     * Runs the full lookup; every error is shown with MessageBox.err and ends the lookup without
     * changing the value, and the finally block always reinstalls the verifier.
     */
    protected void doLookup() {
        try {
            // The verifier stays off for the whole lookup, including while the dialog is open.
            uninstallInputVerifier();
            String filter = getText();
            // An empty text is passed to the hook as a null filter.
            if (filter.length() == 0) filter = null;
            LookupEvent ble = new LookupEvent(filter, null);
            // A false return from onbeforeLookup cancels the lookup. If the hook consumes the
            // event, its value is set directly and the list and dialog are skipped.
            if (!onbeforeLookup(ble)) return;
            if( ble.isConsumed()) {
                setValue(ble.getValue());
                return;
            }
            onbeforeInitController();
            Object value = null;
            try {
                java.util.List list = getList();
                // A null or empty list ends the lookup quietly, with no dialog and no change to
                // the value.
                if (list == null || list.size() == 0) return;
                value = null;
                // With auto-select on and exactly one item, that item is taken without showing the
                // dialog; any other count of one or more opens the dialog.
                if (isAutoSelectOnSingleResult() && list.size() == 1) {
                    value = list.get(0);
                } else {
                    // The list already fetched is handed to the controller, so the dialog can use
                    // it without calling getList again; focus is then returned to this field.
                    value = UILookupDialog.show(new BuiltInController(this, list));
                    grabFocus();
                }
            } catch (Exception ex) {
                MessageBox.err(ex, this);
                return;
            }
            // A null result from the dialog leaves the current value and text unchanged.
            if (value == null) return;
            LookupEvent ale = new LookupEvent(null, value);
            // If onafterLookup throws, the outer catch shows the error and setValue is skipped.
            onafterLookup(ale);
            setValue(value);
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            installInputVerifier();
        }
    }
    
    protected boolean onbeforeLookup(LookupEvent e) {
        return true;
    }
    
    protected void onafterLookup(LookupEvent e)
    throws Exception {
    }
    
    protected boolean onbeforeUpdate(Object o) {
        return true;
    }
    
    protected void onafterUpdate(Object o) {
    }
    
    // called by doLookup before the lookup controller is created
    protected void onbeforeInitController() {
    }
    
    
    /**
     * No-op hook called by setValue before the value is stored. Throwing AfterUpdateException
     * still lets the value be stored, while any other exception blocks it.
     */
    protected void fireUpdateBean(Object o)
    throws Exception {}

    
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        setValue(value, true);
    }
    
    /**
     * With notify false, fireUpdateBean is skipped and the value and text are set directly.
     */
    public void setValue(Object value, boolean notify) {
        if(notify) {
            try {
                fireUpdateBean(value);
            } catch (AfterUpdateException aue) {
                MessageBox.err(aue, this);
            } catch (Exception ex) {
                MessageBox.err(ex, this);
                return;
            }
        }
        // Reached after an AfterUpdateException as well, because only the general catch returns
        // early.
        this.value = value;
        
        if (value != null) {
            String expr = getLabelExpression();
            StringBuffer sb = new StringBuffer();
            // An Object[] value is shown element by element, with each element passed through
            // CommonUtils.eval when a label expression is set, and joined with commas; for
            // example, {"A","B"} with no expression becomes "A,B". Any other value, including a
            // List, is treated as a single element.
            Object[] values = (value instanceof Object[])? ((Object[]) value) : new Object[]{value};
            for (int i=0; i < values.length; i++) {
                if(sb.length() > 0) sb.append(",");
                if (expr != null) {
                    sb.append(CommonUtils.eval(values[i], expr));
                } else {
                    sb.append(values[i] + "");
                }
            }
            setText(sb.toString());
        } else {
            setText("");
        }
    }
    
    private boolean isEqual(Object oldValue, Object newValue) {
        if( oldValue != null && newValue != null && oldValue.equals(newValue)) return true;
        if( oldValue != null && newValue != null) return false;
        return true;
    }
                    
    /**
     * Bound to the Enter key press (not its release) and also used by the registerKeyboardAction
     * override for any Enter registration.
     */
    private class PopupAction implements ActionListener {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        PopupAction() {}
        
        public KeyStroke getKeyStroke() {
            return keyStroke;
        }
        
        public void actionPerformed(ActionEvent e) {
            doLookup();
        }
    }
    
    /**
     * On Space press, shows the button's pressed border, but only when the field is not editable.
     */
    private class PressedAction implements ActionListener {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
        PressedAction() {}
        
        public KeyStroke getKeyStroke() {
            return keyStroke;
        }
        
        public void actionPerformed(ActionEvent e) {
            if (!isEditable()) {
                button.pressed();
            }
        }
    }
    
    /**
     * On Space release, restores the border and triggers the button click, which runs doLookup;
     * both happen only when the field is not editable.
     */
    private class ReleasedAction implements ActionListener {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true);
        ReleasedAction() {}
        
        public KeyStroke getKeyStroke() {
            return keyStroke;
        }
        
        public void actionPerformed(ActionEvent e) {
            if ( !isEditable() ) {
                button.released();
                button.onclicked();
            }
        }
    }
    
    /**
     * A lightweight component instead of a real button. The icon sits in a label, and a one-pixel
     * empty border moves from the bottom to the top when pressed, so the icon shifts down one
     * pixel.
     */
    private class CustomButton extends JComponent {
        private JTextComponent field;
        
        private JLabel label;
        
        private boolean pressed;
        
        private Border pressedBorder;
        private Border releasedBorder;        
        
        CustomButton(JTextComponent field) {
            this.field = field;
            setLayout(new BorderLayout());
            setFocusable(true);
            setOpaque(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            pressedBorder = BorderFactory.createEmptyBorder(1, 0, 0, 0);
            releasedBorder = BorderFactory.createEmptyBorder(0, 0, 1, 0);
            setBorder(releasedBorder);
            label = new JLabel();
            label.setFont(Font.decode("-plain-8"));
            add(label, BorderLayout.WEST);
            
            addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    // ignore right/meta clicks and double clicks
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
            }
            );
            
            // This binding works only while the button itself has focus, which needs the button to
            // be focusable.
            KeyStroke spaceBarKey = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
            ActionListener spaceBarAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    onclicked();
                }
            };
            registerKeyboardAction(spaceBarAction, spaceBarKey, WHEN_FOCUSED);
        }
        
        public Icon getIcon() {
            return label.getIcon();
        }
        
        public void setIcon(Icon icon) {
            label.setIcon(icon);
        }
        
        private void onclicked() {
            // A click counts when the button is focusable (the field is enabled) or when the field
            // is both focusable and enabled; otherwise it is ignored.
            if (isFocusable() || (field.isFocusable() && field.isEnabled())) {
                doLookup();
            }
        }
        
        void pressed() {
            // The pressed flag is updated even when the border change is skipped.
            pressed = true;
            if (isFocusable() || (field.isFocusable() && field.isEnabled())) {
                setBorder(pressedBorder);
            }
        }
        
        void released() {
            pressed = false;
            if (isFocusable() || (field.isFocusable() && field.isEnabled())) {
                setBorder(releasedBorder);
            }
        }
    }
    
    /**
     * Reads the dialog's title, selection mode and sizing from the field on each call, but fixes
     * the column XML once, at construction.
     */
    public static class BuiltInController extends AbstractLookupController {
        private LookupField field;
        private String columnsAsXml;
        private ListWrapper listWrapper;
                
        BuiltInController(LookupField field, List list) {
            this.field = field;
            this.listWrapper = new ListWrapper(list);
            
            if(field.getColumnsAsXml() != null) {
                this.columnsAsXml = field.getColumnsAsXml();
            } else if( field.getColumnCollection() != null ) {
                this.columnsAsXml = field.getColumnCollection().toXml();
            }            
        }
        
        public String getTitle() {
            return field.getTitle();
        }

        public String getColumnsAsXml() {
            return columnsAsXml;
        }

        public boolean isMultipleSelection() {
            return field.isMultipleSelection();
        }

        public boolean isAutoResize() {
            return field.isAutoResize();
        }

        public Dimension getWindowSize() {
            return field.getWindowSize();
        }

        /**
         * The first call returns the list that doLookup already fetched and drops the wrapper; any
         * later call asks field.getList for a fresh list.
         */
        public List getList() throws Exception {
            if( listWrapper == null ) {
                return field.getList();                
            } else {
                List list = listWrapper.getList();
                listWrapper = null;
                return list;
            }
        }
    }    
        
    /**
     * The wrapper is present even when the wrapped list is null, so BuiltInController can tell a
     * list not yet handed out (wrapper present) from one already returned (wrapper null).
     */
    private static class ListWrapper {

        private List list = null;

        ListWrapper(List list) {
            this.list = list;
        }

        public List getList() {
            return list;
        }
    }
}
