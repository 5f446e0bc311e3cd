/*
 * A JTable over a fixed GridModel that replaces Swing's own cell editing with overlay editor
 * components. A key press or double click reaches editCellAt, which calls showCellEditor when
 * edits are allowed and the cell is editable. showCellEditor gets the column's editor from the
 * handler, may create a temporary row just past the last item, places the editor over the cell and
 * sets the editing flag. While that flag is set, selection changes are blocked and typed keys and
 * focus are routed to the editor until hideCellEditor clears it. Moving off a dirty temporary row
 * commits it through the item-added hooks, Escape drops that row, and Delete removes the selected
 * items.
 */
package com.ralvotra.client.control.grid;

import com.ralvotra.client.IValidatorAction;
import com.ralvotra.client.util.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class GridComponent extends JTable {
    
    protected Logger logger = Logger.getLogger(getClass().getName());
    private AbstractGridCellEditor editor;
    private GridModel model;
    private GridComponentHandler handler; 
    /**
     * Holds the last key press seen by the key listener. The event-taking editCellAt clears it for
     * starts that are not key-driven, and showCellEditor reads it to decide how to seed the
     * editor.
     */
    private KeyEvent keyEvent;
    /**
     * True from showCellEditor until hideCellEditor hides a showing editor. While it is set,
     * changeSelection returns at once and typed keys and focus are passed to the editor.
     */
    private boolean editing;
    /**
     * Raised only while checkRowIntegrity runs, and it makes changeSelection return at once during
     * that time.
     */
    private boolean bypassSelectionChanged;
    private Color focusBackground; 
    private Class itemClass;
    /**
     * When false, both editCellAt overloads return before doing anything, so no overlay editor
     * opens.
     */
    private boolean allowEdit = true;
    private IValidatorAction validatorAction;
    private String removeMessage;
    /**
     * Created by the first decorateScrollPane call and null before that; each use checks for null.
     */
    private RowHeaderView rowHeaderView;
    
    public GridComponent() {
        super(); 
        
        // super.setModel is needed because this class's setModel ignores every model, so this
        // GridModel stays the table's model from here on.
        model = new GridModel();
        super.setModel(model);        
        
        // Enter is bound to EnterAction, which forwards to the root pane's default button
        // listeners.
        EnterAction enterAction = new EnterAction(this);
        this.registerKeyboardAction(enterAction, enterAction.getKeyStroke(), JComponent.WHEN_FOCUSED);        
        
        initComponents();
    }
    
    private void initComponents() {
        getTableHeader().setReorderingAllowed(false); 
        getTableHeader().setDefaultRenderer(new ColumnHeaderRenderer());
        getTableHeader().setBorder(new TableHeaderBorder());
        // Sets the focusBackground client property read by changeColor. The editorBackground
        // property below is read by AbstractGridCellEditor.setBackground.
        setFocusBackground( new Color(255,204,204)); 
        putClientProperty("editorBackground", new Color(255,255,153));
        validatorAction = new CustomValidatorAction();
        // Editor lookup, action installation, column settings and refocusing are delegated to this
        // handler.
        handler = new GridComponentHandler( this );
        addKeyListener(new KeyListener(){
            public void keyPressed(KeyEvent e) {
                // The press is stored so that the editCellAt call the key leads to can check its
                // modifiers and key code.
                keyEvent = e;
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {
                // The character of the key that opened the editor can reach the grid before the
                // editor has the focus: it is passed on to the editor, as the focus is.
                if (editing) {
                    Component c = editor.getEditorComponent();
                    c.dispatchEvent(new KeyEvent(c, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar()));
                }
            }
        });
        addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                if (editing) {
                    // Focus that comes back to the grid during an edit is passed straight on to
                    // the editor.
                    editor.grabFocus();
                }
            }
            public void focusLost(FocusEvent e) {
            }
        });
        // Escape drops an unsaved temporary row and Delete removes the selected rows; see the two
        // action classes.
        KeyStroke cancelRowKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        this.registerKeyboardAction(new CancelRowAction(), cancelRowKeyStroke, JComponent.WHEN_FOCUSED);
        
        KeyStroke deleteRowKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
        this.registerKeyboardAction(new DeleteRowAction(), deleteRowKeyStroke, JComponent.WHEN_FOCUSED);
    }
    
    public Color getFocusBackground() { return focusBackground; } 
    /**
     * Keeps the field and the focusBackground client property in step, because renderers read only
     * the property.
     */
    public void setFocusBackground(Color focusBackground) { 
        this.focusBackground = focusBackground; 
        putClientProperty("focusBackground", focusBackground);
    }  
    
    public Class getItemClass() { return itemClass; }
    public void setItemClass(Class itemClass) { this.itemClass = itemClass; }
    
    public boolean isAllowEdit() { return allowEdit; }
    public void setAllowEdit(boolean allowEdit) { this.allowEdit = allowEdit; }
    
    /**
     * Because every model passed in is ignored, getModel() returns the GridModel from the
     * constructor for the table's whole life.
     */
    public void setModel(TableModel dataModel) {
        // this is disabled;
    }
    
    public GridModel getGridModel() { return model; } 
    
    public String getRemoveMessage() { return removeMessage; }
    public void setRemoveMessage(String removeMessage) { this.removeMessage = removeMessage; }
    
    public IValidatorAction getValidatorAction() { return validatorAction; }
    
    /**
     * Reuses a single row header view across calls, but puts a new 23-by-23 bordered label in the
     * upper-left corner on every call.
     */
    public void decorateScrollPane(JScrollPane scroller) {
        if (rowHeaderView == null) {
            rowHeaderView = new RowHeaderView(this);
        }
        
        scroller.setCorner(JScrollPane.UPPER_LEFT_CORNER, createCorner()); 
        scroller.setRowHeaderView(rowHeaderView);
    }
    
    private Component createCorner() { 
        JLabel lbl = new JLabel();
        lbl.setBorder(new TableHeaderBorder());
        lbl.setPreferredSize(new Dimension(23,23));
        return lbl;
    }
    
    public void fireColumnModelChanged() {
        handler.fireColumnModelChanged(); 
    }
    
    public void updateColumnSettings() {
        handler.updateColumnSettings(); 
    } 
    
    public void refocus() {
        handler.refocus();
    }
    
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        try {            
            // Selection does not move while an overlay editor is open or while checkRowIntegrity
            // is adding a row.
            if ( editing || bypassSelectionChanged ) return;
            
            // Leaving a dirty temporary row commits it, but only if onbeforeItemAdded agrees. A
            // refusal returns before the selection moves, so the user stays on that row.
            if ( model.hasTemporaryItem()) {
                int tempIndex = model.getTemporaryItem().getIndex();
                if ( model.getTemporaryItem().isDirty() && rowIndex != tempIndex ) {
                    boolean ok = onbeforeItemAdded( model.getTemporaryItem().getUserObject());
                    if (!ok) return;
                    
                    Object userObject = model.getTemporaryItem().getUserObject();
                    model.commitTemporaryItem();
                    onafterItemAdded( userObject );
                }
            }
            else {
                try {
                    // With no temporary row, picking a column that cannot take focus moves one
                    // column right unless it is the last column. For example, an unfocusable
                    // column 0 in a three-column grid selects column 1. An exception from the
                    // lookup keeps the original column.
                    if ( !model.getColumn(columnIndex).canFocus()) {
                        if ( (columnIndex+1) < model.getColumnCount() ) {
                            columnIndex += 1;
                        }
                    }
                } catch(Exception ign){;}
            }
            
            // The previously selected row is read before the move. When the row changes, that
            // previous row is passed to the row header view's commit.
            int prevRowIndex = getSelectedRow(); 
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
            if (prevRowIndex != rowIndex && rowHeaderView != null) {
                rowHeaderView.commit(prevRowIndex);
            }
            
            // This hook runs even when only the column changed. Any exception in this method is
            // shown in a message box instead of being thrown.
            onselectionChanged(rowIndex, columnIndex);
            
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } 
    }    
    
    public boolean editCellAt(int rowIndex, int columnIndex) {
        if (!isAllowEdit()) return false; 

        // Only editable cells open. The key that started the edit is then screened: any Ctrl, Alt,
        // AltGr or Meta modifier leaves the cell closed, as do Escape, F1 and F3 to F11. F2 and
        // F12 are not in that list.
        boolean editable = getModel().isCellEditable(rowIndex, columnIndex);
        if ( editable ) {
            if ( keyEvent.isControlDown() ) return false;
            if ( keyEvent.isAltDown() ) return false;
            if ( keyEvent.isAltGraphDown() ) return false;        
            if ( keyEvent.isMetaDown() ) return false; 
            
            switch( keyEvent.getKeyCode() ) {
                case KeyEvent.VK_F1 :
                case KeyEvent.VK_F3 :
                case KeyEvent.VK_F4 :
                case KeyEvent.VK_F5 :
                case KeyEvent.VK_F6 :
                case KeyEvent.VK_F7 :
                case KeyEvent.VK_F8 :
                case KeyEvent.VK_F9 :
                case KeyEvent.VK_F10 :
                case KeyEvent.VK_F11 :
                case KeyEvent.VK_ESCAPE :
                    return false;
            }
            showCellEditor(rowIndex, columnIndex); 
        }
        // Always returns false, so JTable never treats a cell as being in its own edit. The
        // overlay editor is tracked by the editing flag instead.
        return false;
    }
    
    public boolean editCellAt(int rowIndex, int columnIndex, EventObject e) {
        if (!isAllowEdit()) return false; 
        
        // A key press, or F2's startEditing action (the key listener has kept its key), takes the
        // key path, once: JTable may hand the same press over twice.
        if (keyEvent != null && (e instanceof KeyEvent || e instanceof ActionEvent)) {
            if (!editing) editCellAt(rowIndex, columnIndex);
            return false;
        }
        // Any other start, such as a mouse event, clears the stored key so that showCellEditor
        // treats the edit as mouse-started and selects all.
        keyEvent = null; 
        if ( !editing && (e instanceof MouseEvent)) {
            MouseEvent me = (MouseEvent) e;
            // AWT reports Meta down for the right mouse button, so only a plain double click opens
            // the editor, and only when no edit is running.
            if ( !me.isMetaDown() ) {
                if( me.getClickCount() == 2) {
                    boolean editable = getModel().isCellEditable(rowIndex, columnIndex);
                    if (editable) {
                        showCellEditor(rowIndex, columnIndex);
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkRowIntegrity(int rowIndex, int columnIndex) throws Exception {
        try {
            bypassSelectionChanged = true;
            GridModel gm = getGridModel();
            // Rows inside the item range pass unchanged. The row just past the last item (index 5
            // with five items) gets a temporary item made by itemClass's no-argument constructor.
            // That item is shown to oncreateItem, selected and marked dirty. With no itemClass the
            // method returns false. Rows further out, or a row when a temporary item already
            // exists, pass unchanged.
            if ( !gm.isIndexInRange( rowIndex )) {
                if ( rowIndex == gm.getItemCount()) {
                    if ( !gm.hasTemporaryItem()) {
                        Class itemType = getItemClass(); 
                        if ( itemType != null ) {
                            Object userObject = itemType.newInstance();
                            this.oncreateItem( userObject ); 
                            gm.setTemporaryItem(userObject);
                            // The call goes to super, skipping this class's commit and hook logic,
                            // and the bypass flag also blocks any re-entrant changeSelection while
                            // the row is being set up.
                            super.changeSelection(rowIndex, columnIndex, false, false); 
                            // Marked dirty so that moving away later commits the new row through
                            // changeSelection, even if nothing was typed.
                            gm.getTemporaryItem().setDirty(true);
                        } 
                        else {
                            return false;
                        }
                    } 
                } 
            }
            return true;
        } catch(Exception ex) {
            throw ex;
        } finally {
            // Reset on every exit, normal or by exception, so selection changes are never left
            // blocked.
            bypassSelectionChanged = false; 
        }
    }
    
    private void showCellEditor(int rowIndex, int columnIndex) { 
        // A column with no editor is not editable here, and nothing else happens.
        editor = handler.getEditorAt(columnIndex);
        if ( editor == null ) return; 
        
        try {
            // A refused new row ends the edit quietly. An exception while creating the row is
            // shown, and focus is restored through the handler.
            if (!checkRowIntegrity(rowIndex, columnIndex)) {
                return;
            }
        } catch(Exception ex) {
            MessageBox.err(ex, this);
            refocus();
            return;
        }
        
        JComponent editorComp = editor.getEditorComponent();        
        // The editor component is added as a child of the table only if it is not one already.
        int compIndex = indexOf(editorComp);
        if ( compIndex < 0 ) {
            this.add( editorComp );
        }
        // Bounds come from the column's pixel offset and width and the fixed row height. With
        // 80-pixel columns and 16-pixel rows, cell (2, 1) sits at x 80, y 32 and is 80 by 16,
        // minus the intercell spacing.
        int x = getColumnPosX(columnIndex);
        int y = rowIndex * getRowHeight();
        int w = getColumnModel().getColumn(columnIndex).getWidth();
        int h = getRowHeight();
        Dimension spacing = getIntercellSpacing();
        if (spacing != null) {
            w -= spacing.width;
            h -= spacing.height;
        }
        
        // The grid reference has to be set before updateComponentValue, which reads the cell value
        // through it.
        editor.grid = this; 
        editor.updateComponentValue(rowIndex, columnIndex);
        handler.installActions( editor, editorComp );
        editorComp.setBounds(x, y, w, h);
        editorComp.setVisible( true );
        editorComp.grabFocus();
        editing = true;
        
        if (rowHeaderView != null) {
            rowHeaderView.editAt(rowIndex);
        } 
        
        // A new listener is added on each edit. It removes itself when the component is hidden and
        // hands focus back to the grid.
        editorComp.addComponentListener(new EditorComponentListener());

        // A printable non-action key is inserted as the first character, selected so that the
        // key's own typed character, which reaches the editor next, replaces it instead of
        // doubling it (and lands in editors that insert nothing). F2 selects the existing text.
        // Mouse-started edits also select all.
        if ( keyEvent != null && editor.isValidKeyCode(keyEvent.getKeyCode()) ) {
            if ( !keyEvent.isActionKey() ) {
                char ch = keyEvent.getKeyChar();
                editor.insertString( String.valueOf(ch) );
                editor.selectAll();
            }
            else if ( keyEvent.getKeyCode() == KeyEvent.VK_F2 ) {
                editor.selectAll();
            }
        } 
        else if ( keyEvent == null ) {
            editor.selectAll();
        }
    }  
    
    void hideCellEditor()  {
        if ( editor == null ) return;
        if ( editing ) {
            JComponent comp = editor.getEditorComponent();
            // Only a showing component is hidden; otherwise the editing flag and the editor stay
            // set. Focus moves to the grid before the component is hidden.
            if ( comp.isShowing()) {
                editing = false;
                editor = null;
                grabFocus();
                comp.setVisible(false);
            }
        }
    }
    
    boolean hasActiveEditor() {
        return editing;
    }
    
    private int getColumnPosX(int colIndex) {
        // Sums the widths of the columns left of colIndex. Widths 50, 80 and 60 give 130 for
        // column 2, and column 0 gives 0.
        int w = 0;
        for (int i=0; i<colIndex; i++) { 
            w += (getColumnModel().getColumn(i)).getWidth();
        }
        return w;
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Listeners ">
    
    int indexOf(Component comp) {
        // An identity search over the table's child components that returns -1 when the component
        // is absent.
        for(int i=0; i<getComponentCount(); i++) { 
            if (getComponent(i) == comp) return i; 
        } 
        return -1;
    }
    
    private class EditorComponentListener implements ComponentListener {
        public void componentResized(ComponentEvent e) {
        }
        public void componentMoved(ComponentEvent e) {
        }
        public void componentShown(ComponentEvent e) {
        }
        public void componentHidden(ComponentEvent e) {
            grabFocus();
            e.getComponent().removeComponentListener( this );
        }
    }    
    
    private class EnterAction implements ActionListener {
        
        private KeyStroke ks;
        private JComponent component;
        
        EnterAction(JComponent owner) {
            this.component = owner;
            ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        }
        
        public KeyStroke getKeyStroke() { return ks; }
        
        /**
         * Calls every action listener of the root pane's default button directly, with an event
         * whose source is that button, rather than clicking the button. It does nothing when there
         * is no root pane or no default button.
         */
        public void actionPerformed(ActionEvent e) {
            JRootPane rootPane = SwingUtilities.getRootPane(component);
            if (rootPane == null) return;
            
            JButton btn = rootPane.getDefaultButton();
            if (btn == null) return;
            
            ActionListener[] listeners = btn.getActionListeners(); 
            if ( listeners != null ) {
                ActionEvent ae = new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, null);
                for(int i=0; i<listeners.length; i++) {
                    listeners[i].actionPerformed( ae );
                }
            }
        }
    }
    
    // </editor-fold>
    

    protected boolean onbeforeColumnUpdate( ColumnEvent e ) {
        return true;
    }

    protected void onafterColumnUpdate( ColumnEvent e ) {
    }

    protected void onselectionChanged( int rowIndex, int columnIndex ) {
    }
    
    /**
     * Called by checkRowIntegrity with each new temporary item before it joins the model. An
     * exception thrown here cancels the edit and is shown in a message box.
     */
    protected void oncreateItem( Object userObject ) throws Exception {
        return;
    }

    /**
     * Returning false keeps a dirty temporary row uncommitted and leaves the selection where it
     * is.
     */
    protected boolean onbeforeItemAdded( Object userObject ) {
        return true;
    }

    protected void onafterItemAdded( Object userObject ) {
    }
    
    /**
     * Receives one item in single selection mode, or otherwise what getItemAt returns for the
     * selected rows. Returning false cancels the removal.
     */
    protected boolean onbeforeItemRemoved( Object item ) { 
        return true; 
    }
    
    protected void onafterItemRemoved() { 
    }
    
    
    public Object getValueForProperty( String name ) {
        return null;
    }
    
    public void setValueForProperty( String name, Object value ) {
    }
    
    public Object invokeMethod( String methodName, Class[] argTypes, Object[] argValues ) {
        return null;
    }
    
    /**
     * An exception from onpaintCell is swallowed here, so a failing paint hook does not stop the
     * cell from being rendered.
     */
    void paintRendererComponent(AbstractGridCellRenderer.RendererEvent e, Component comp) {
        try { 
            PaintCellEvent pce = new PaintCellEvent(this, e, comp);
            onpaintCell( pce );
        } catch(Exception ex) {}
    }
    
    protected void onpaintCell( PaintCellEvent e ) {}
    
    void fireSelectionChanged( int rowIndex, int columnIndex ) {
        onselectionChanged( rowIndex, columnIndex );
    }
    
   
    private class CancelRowAction implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            // Acts only when the selected row is the temporary row. That row is removed and the
            // selection is clamped to the last item and then to 0, so removing temporary row 5
            // when five items remain selects row 4. Row 0 is selected only if getRowCount still
            // reports a row.
            if ( model.hasTemporaryItem()) {
                int rowIndex = getSelectedRow();
                if ( rowIndex == model.getTemporaryItem().getIndex()) {
                    model.removeTemporaryItem();
                    if ( rowIndex >= model.getItemCount()) {
                        rowIndex = model.getItemCount() - 1;
                    }
                    
                    if  ( rowIndex < 0 ) 
                        rowIndex = 0; 
                    
                    if ( rowIndex >= 0 && rowIndex < model.getRowCount() ) {
                        changeSelection( rowIndex, 0, false, false );
                    }
                }
            }
        }
    }
     
    private class DeleteRowAction implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            // Returns at once when nothing is selected (-1) or the selected row is at or past the
            // item count.
            int rowIndex = getSelectedRow(); 
            if ( rowIndex < 0 || rowIndex >= model.getItemCount()) { 
                return; 
            }

            boolean ok = true;    
            String msg = getRemoveMessage();
            // A non-empty remove message asks for confirmation first; with no message the delete
            // goes ahead.
            if ( msg != null && msg.length() > 0 ) {
                ok = MessageBox.confirm(msg, GridComponent.this);
            }
            
            if ( ok ) {
                Object value = null;
                // In single selection mode one item is removed. In any other mode the items of all
                // selected rows are removed as an array, and the next selection starts from the
                // first selected row.
                boolean singleSelect = (getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION);
                if ( singleSelect ) {
                    value = model.getItemAt(rowIndex);
                } 
                else {
                    value = model.getItemAt( getSelectedRows() );
                } 
                
                if ( !onbeforeItemRemoved( value )) return;

                if ( singleSelect ) {
                    model.removeItem( value );
                    rowIndex = getNextRow(rowIndex);
                } 
                else { 
                    int[] rows = getSelectedRows();
                    model.removeItem( (Object[]) value );
                    rowIndex = getNextRow( rows[0] );
                }
                
                if ( (rowIndex >= 0) && (rowIndex <= model.getItemCount()) ) {
                    changeSelection(rowIndex, 0, false, false);
                }
                
                onafterItemRemoved();
            }            
        }        
        
        private int getNextRow(int rowIndex) {
            // An index is kept unless it is at least the item count plus one, in which case it
            // becomes the last item. For example, deleting row 4 of five items keeps row 4, and
            // row 6 with four items becomes 3. Negative indices become 0.
            int newRowIndex = rowIndex;
            if ( newRowIndex >= model.getItemCount() + 1) {
                newRowIndex = model.getItemCount() - 1;
            }
            if  ( newRowIndex < 0 ) { 
                newRowIndex = 0; 
            }
            return newRowIndex; 
        }
    }
    
    private class CustomValidatorAction implements IValidatorAction {
        
        public JComponent getComponent() {
            return GridComponent.this;
        }
        
        public void perform() throws Exception {
            // Fails while an editor is open or a temporary row is uncommitted, with a different
            // message for each case.
            if ( editing ) {
                throw new Exception("There's an uncommitted entry. Please verify!");
            } 
            if ( model.hasTemporaryItem()) {
                throw new Exception("There's an uncommitted row. Please verify!");
            }
        }
    }        
}
