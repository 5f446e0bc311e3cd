/*
 * Keeps a GridComponent's column layout, its cached cell editors and its editing keystrokes in
 * step with its GridModel. fireColumnModelChanged rebuilds the editor cache by column name and
 * sets the "ColumnModelChanged" client property. The grid's next resize consumes that flag and
 * runs updateColumnSettings, which copies widths, limits and renderers onto the Swing columns.
 * installActions binds Escape, Tab and Enter on an editor's component. A commit writes through the
 * grid, closes the editor and queues an AfterColumnUpdateRunnable, which waits on the event thread
 * for grid focus before firing the after-update callback and moving the selection.
 */
package com.ralvotra.client.control.grid;

import com.ralvotra.client.component.ActionDispatcher;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class GridComponentHandler {
    
    private Logger logger;
    private GridComponent grid;
    /**
     * Holds editors by column name and is filled by fireColumnModelChanged; Hashtable accepts no
     * null keys, which is why unnamed columns are skipped there.
     */
    private Hashtable<String, AbstractGridCellEditor> editors;
    
    GridComponentHandler(GridComponent grid){
        this.grid = grid;
        editors = new Hashtable();
        logger = Logger.getLogger(getClass().getName());
        init();        
    }
    
    private void init(){
        // Any margin change, such as dragging a column edge, closes the open cell editor through
        // columnMarginChanged0.
        grid.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {}
            public void columnMarginChanged(ChangeEvent e) { columnMarginChanged0(e); }
            public void columnMoved(TableColumnModelEvent e) {}            
            public void columnRemoved(TableColumnModelEvent e) {}
            public void columnSelectionChanged(ListSelectionEvent e) {}            
        });
        grid.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}            
            public void componentMoved(ComponentEvent e) {}            
            public void componentShown(ComponentEvent e) {}            
            public void componentResized(ComponentEvent e) {
                // Appending "" turns a Boolean true into "true" and a missing property into
                // "null", so only a set flag matches; clearing it first makes the settings run
                // once per column model change.
                if ("true".equals(grid.getClientProperty("ColumnModelChanged")+"")) {
                    grid.putClientProperty("ColumnModelChanged", false);
                    updateColumnSettings();
                }
            }
        });
    }
    
    /**
     * The new column settings are not applied here; the resize listener in init applies them once
     * the grid is next resized.
     */
    void fireColumnModelChanged(){
        grid.getGridModel().fireTableStructureChanged();
        grid.putClientProperty("ColumnModelChanged", true);
        
        editors.clear();
        GridModel gm = grid.getGridModel();
        for(int i=0; i<gm.getColumnCount(); i++){
            ColumnCollection.Column cc = gm.getColumn(i);
            if ( cc.getName()==null ) continue;
            // Hashtable.put throws on a null value, so each named column must give a non-null
            // editor; a repeated name keeps the later column's editor.
            editors.put( cc.getName(), cc.getEditor() );
        }
    }
    
    /**
     * Returns null for an out-of-range index, a column with no name or a column with no cached
     * editor.
     */
    AbstractGridCellEditor getEditorAt(int columnIndex){
        GridModel gm = grid.getGridModel();
        if ( columnIndex < 0 || columnIndex >=gm.getColumnCount() ) return null;
        if ( gm.getColumn(columnIndex).getName()==null ) return null;
        return editors.get( gm.getColumn(columnIndex).getName() );
    }
    
    /**
     * Pairs view column i with model column i, so the view order is expected to match the model
     * order. Example: a model width of 80 on a column shown at 120 gives extraWidth 40; with
     * auto-resize on, the next column grows by 40 and this one drops to 80, keeping the total. On
     * the last column getColumn(i+1) throws and the catch drops the transfer. A width, minimum or
     * maximum of zero or less leaves the Swing value as it is.
     */
    void updateColumnSettings(){
        TableColumnModel tcm = grid.getColumnModel();
        GridModel model = grid.getGridModel();
        for(int i=0; i<tcm.getColumnCount(); i++){
            TableColumn tc = tcm.getColumn(i);
            ColumnCollection.Column cc = model.getColumn(i);            
            if ( cc.getWidth() > 0 ) {
                int width = cc.getWidth();
                int extraWidth = tc.getWidth() - cc.getWidth();
                if( extraWidth < 0 ) extraWidth = 0;
                
                if( isAutoResize() && extraWidth>0 ) {
                    try {
                        TableColumn nextColumn = tcm.getColumn(i+1);
                        int nextWidth = nextColumn.getWidth() + extraWidth;
                        nextColumn.setPreferredWidth(nextWidth);
                        nextColumn.setWidth( nextWidth );
                    } catch(Exception ign){;}
                }
                
                tc.setPreferredWidth( width );
                tc.setWidth( width );
            }
            if ( cc.getMinWidth() > 0 ) tc.setMinWidth( cc.getMinWidth() );
            if ( cc.getMaxWidth() > 0 ) tc.setMaxWidth( cc.getMaxWidth() );
            
            tc.setResizable( cc.isResizable() );
            // A fixed-width column is pinned by setting the preferred, current, minimum and
            // maximum widths to the same value, overriding the limits set just above.
            if ( cc.isResizable()==false && cc.getWidth()>0 ) {
                tc.setPreferredWidth( cc.getWidth() );
                tc.setWidth( cc.getWidth() );
                tc.setMinWidth( cc.getWidth() );
                tc.setMaxWidth( cc.getWidth() );
            }
            AbstractColumnRenderer renderer = cc.getRenderer();
            if ( renderer != null ) tc.setCellRenderer( renderer );
        }
    }
    
    void installActions(AbstractGridCellEditor editor, JComponent component){
        new ESCAction(editor, component);
        new CommitAction(editor, component);
        new CommitAndExitAction(editor, component);
    }
    
    void refocus(){
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                grid.requestFocus();
            }
        });
    }
    
    /**
     * Example: with five columns where only column 1 is editable, leaving column 3 searches from 4
     * and wraps to 1. Because 1 lies left of 4, the row advances, and it wraps to row 0 past the
     * last row. With no editable column the selection steps one column right, carrying into the
     * next row.
     */
    void focusNextCell(int rowIndex, int columnIndex){
        // move the cursor to next editable cell
        int newIndex = getNextEditableCell( columnIndex+1);
        if(newIndex >= 0){ 
            int r = rowIndex;
            if( newIndex < columnIndex+1 )  ++r;
            if( r >= grid.getRowCount()) r = 0;
            grid.changeSelection(r, newIndex, false, false);
        } else {
            int c = columnIndex+1;
            int r = rowIndex;
            if(c >= grid.getColumnCount()) { c = 0; r++; }
            if(r >= grid.getRowCount()) r = 0;
            grid.changeSelection(r, c, false, false);
        }
    }
    
    /**
     * Scans right from startIndex, then wraps from column 0 up to startIndex, and gives -1 when no
     * column is editable.
     */
    int getNextEditableCell(int startIndex){
        GridModel gm = grid.getGridModel();
        for(int i=startIndex; i<gm.getColumnCount(); i++){
            if(gm.getColumn(i).isEditable())
                return i;
        }
        for(int i=0; i<startIndex; i++){
            if(gm.getColumn(i).isEditable())
                return i;
        }
        return -1;
    }
    
    private boolean isChild(Component comp){
        if( comp == null ) return false;
        if( comp == grid ) return true;
        Component parent = comp.getParent();
        while( parent != null ){
            if( parent == grid ) return true;
            parent = parent.getParent();
        }
        return false;
    }    
    
    
    private void columnMarginChanged0(ChangeEvent e){
        grid.hideCellEditor();
    }
    
    // any mode other than AUTO_RESIZE_OFF
    private boolean isAutoResize(){
        return grid.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF;
    }
    

    /**
     * Escape closes the editor without calling setValueAt, then drops its own key binding and its
     * "CancelAction" entry so the next edit starts with fresh bindings.
     */
    private class ESCAction extends AbstractEditorAction{

        AbstractGridCellEditor editor;
        JComponent component;
        KeyStroke keyStroke;
        
        ESCAction(AbstractGridCellEditor editor, JComponent component){
            this.editor = editor;
            this.component = component;
            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            component.registerKeyboardAction(this, keyStroke, JComponent.WHEN_FOCUSED);
            editor.addAction("CancelAction", this);
        }
        
        public void perform() {
            grid.hideCellEditor();
            component.unregisterKeyboardAction(keyStroke);
            editor.removeAction("CancelAction");
        }
        
    }
    
    
    private class CommitAction extends AbstractEditorAction{
        AbstractGridCellEditor editor;
        JComponent component;
        KeyStroke keyStrokeTAB, keyStrokeEnter;
        
        /**
         * registerKeyboardActions and getName are called from this constructor, so a subclass's
         * overrides decide the bindings and the name.
         */
        CommitAction(AbstractGridCellEditor editor, JComponent component){
            this.editor = editor;
            this.component = component;
            registerKeyboardActions();
            editor.addAction(getName(), this);
        }

        protected String getName(){
            return "CommitAction";
        }
        
        protected void registerKeyboardActions(){
            keyStrokeTAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
            keyStrokeEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);            
            component.registerKeyboardAction( this, keyStrokeTAB, JComponent.WHEN_FOCUSED );
            component.registerKeyboardAction( this, keyStrokeEnter, JComponent.WHEN_FOCUSED );
        }
        
        protected void unregisterKeyboardActions(){
            if ( keyStrokeTAB != null )
                component.unregisterKeyboardAction( keyStrokeTAB );
            if ( keyStrokeEnter != null )
                component.unregisterKeyboardAction( keyStrokeEnter );
        }

        /**
         * The value is written only when the editor allows updates, is data-aware and
         * onbeforeColumnUpdate returns true; a veto leaves the editor open with its bindings in
         * place. An editor that disallows updates or is not data-aware is closed without writing
         * and still gets the after-update callback. An exception is shown in a message box, and
         * focus goes back to the grid.
         */
        public void perform() {
            try {
                Object value = editor.getEditorValue();
                int row = editor.rowIndex;
                int column = editor.columnIndex;
                ColumnEvent ce = new ColumnEvent(grid, value, row, column);
                if( editor.allowUpdate() && editor.isDataAware() ) {
                    if ( grid.onbeforeColumnUpdate(ce)) {
                        grid.setValueAt(value, row, column);
                        grid.hideCellEditor();
                        unregisterKeyboardActions();
                        editor.removeAction(getName());                        
                        SwingUtilities.invokeLater(new AfterColumnUpdateRunnable(this, ce));
                    }
                }
                else {
                    grid.hideCellEditor();
                    unregisterKeyboardActions();
                    editor.removeAction(getName());                    
                    SwingUtilities.invokeLater(new AfterColumnUpdateRunnable(this, ce));
                }
            }
            catch(Exception ex) {
                MessageBox.err(ex, grid);
                grid.refocus();
            }
        }
        
        protected void doFocusNextCell(){
            focusNextCell(
                editor.rowIndex,
                editor.columnIndex
            );
        }
    }
    
    /**
     * Commits like CommitAction but binds no keystrokes of its own and registers on the editor
     * under its own name. Afterwards it reports a selection change on the edited cell instead of
     * moving to the next one.
     */
    private class CommitAndExitAction extends CommitAction{
        
        CommitAndExitAction(AbstractGridCellEditor editor, JComponent component){
            super(editor, component);
        }
        
        protected String getName(){
            return "CommitAndExitAction";
        }
        
        protected void registerKeyboardActions(){;}
        
        protected void unregisterKeyboardActions(){;}
        
        protected void doFocusNextCell(){
            grid.fireSelectionChanged(
                editor.rowIndex,
                editor.columnIndex
            );
        }
    }

    private class FocusRunnable implements Runnable{
        public void run() { grid.grabFocus(); }
    }
    
    private class AfterColumnUpdateRunnable implements Runnable{
        ColumnEvent columnEvent;
        CommitAction action;
        
        AfterColumnUpdateRunnable(CommitAction action, ColumnEvent columnEvent){
            this.action = action;
            this.columnEvent = columnEvent;
        }
        
        /**
         * Reposts itself on the event queue until the grid owns focus, so the callback and the
         * cell move run with the grid focused.
         */
        public void run() {
            if( grid.hasFocus() == false ) 
                SwingUtilities.invokeLater(this);
            else 
                fireAfterColumnUpdate();
        }
        
        /**
         * Runs focus, callback, a repaint of the edited row and the move, in that order; the
         * finally block hands a FocusRunnable to ActionDispatcher so focus is requested again even
         * when a step throws.
         */
        void fireAfterColumnUpdate(){
            try {
                grid.grabFocus();
                int row = columnEvent.getRowIndex();
                grid.onafterColumnUpdate( columnEvent );
                grid.getGridModel().fireTableRowsUpdated(row, row);
                action.doFocusNextCell();
            }
            catch(Exception ex) {
                MessageBox.err(ex, grid);
            }
            finally {
                ActionDispatcher.run(new FocusRunnable(), 50);
            }
        }
    }
    
}
