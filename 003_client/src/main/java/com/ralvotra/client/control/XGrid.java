/*
 * Shows a bound list as a striped, editable Swing table inside a scroll pane. A ControlBinder
 * supplies the row list through its source property and receives the selected item or items
 * through its own property. Binder property-change events become table-model notifications for
 * inserts, deletes, updates or a full reload, and each pass ends by re-evaluating the disable and
 * editable-when expressions. The table calls back through the IEventListener methods for
 * selection, clicks, cell painting and column or item edits, and most of these are forwarded to
 * ActionProxy objects named by the configured method names. bind must run first: it names and
 * binds the binder, hands the page controller to both expression evaluators and registers the
 * table's validator action, which unbind removes again.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IListControl;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.grid.ColumnEvent;
import com.ralvotra.client.control.grid.GridModel;
import com.ralvotra.client.control.grid.PaintCellEvent;
import com.ralvotra.client.propertyevent.ItemPropertyChangeEvent;
import com.ralvotra.client.propertyevent.ItemRangePropertyChangeEvent;
import com.ralvotra.client.util.CommonUtils;
import com.ralvotra.client.util.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.commons.beanutils.NestedNullException;

/**
 * Acts as the table's event listener and as the binder's list control; the JScrollPane itself is
 * the component returned to the page.
 */
public class XGrid extends JScrollPane implements IListControl, DefaultTable.IEventListener {
    
    private Logger logger = Logger.getLogger(getClass().getName());
    private ControlBinder binder = new ControlBinder(this);
    /**
     * Each proxy comes from the binder under an event name and holds the method name given through
     * the matching on... setter; invoking it is how table events reach page code. The after-column
     * proxy is registered as oncolumnValueChange but is read and written through
     * getOnafterColumnUpdate and setOnafterColumnUpdate.
     */
    private ActionProxy beforeColUpdateAction = binder.getActionProxy("onbeforeColumnUpdate");
    private ActionProxy afterColUpdateAction = binder.getActionProxy("oncolumnValueChange");
    private ActionProxy createItemAction = binder.getActionProxy("oncreateItem");
    private ActionProxy beforeItemAddedAction = binder.getActionProxy("onbeforeItemAdded");
    private ActionProxy afterItemAddedAction = binder.getActionProxy("onafterItemAdded");
    private ActionProxy beforeItemRemovedAction = binder.getActionProxy("onbeforeItemRemoved");
    private ActionProxy afterItemRemovedAction = binder.getActionProxy("onafterItemRemoved");
    private ActionProxy openItemAction = binder.getActionProxy("onopenItem");
    private ActionProxy paintCellAction = binder.getActionProxy("onpaintCell");
    /**
     * Built over the table and given the page controller in bind, before its expressions are
     * evaluated.
     */
    private ExpressionDisabler expressionDisabler;
    private EditableWhenExpression editableWhenExpression;
    private DefaultTable table;    
    /**
     * Name of a controller property that bind reads to replace the columns; null or blank leaves
     * the columns as they are.
     */
    private String columnProperty;
    /**
     * Kept apart from the table so the getter returns the last value passed to setShowGridLines.
     */
    private boolean showGridLines = true;
    private boolean defaultFocus;
    /**
     * Raw XML from the last setColumnsAsXml call, returned as given even when parsing it failed.
     */
    private String columnsAsXml;
    
    public XGrid() {
        table = new DefaultTable();
        // Registers this grid for the table's callbacks, such as onselectRow, ondoubleClicked and
        // the before/after edit hooks.
        table.setEventListener(this);
        table.setGridColor(Color.WHITE);
        // The editable-when evaluator is an inner class, so it can switch editing on the table
        // once it has been created.
        expressionDisabler = new ExpressionDisabler(table);
        editableWhenExpression = new EditableWhenExpression(); 
                
        setViewportView(table);
        
        getViewport().setBackground(Color.white);
        
        //add a corner label at the upper right
        JLabel lblCorner = new JLabel();        
        // Opaque so the label paints its own background in the corner beside the header.
        lblCorner.setOpaque(true);        
        setCorner(UPPER_RIGHT_CORNER, lblCorner); 
        
        addFocusListener( new FocusListener(){
            public void focusGained(FocusEvent e) {
                focusGained0(e);
            }
            public void focusLost(FocusEvent e) {  
            }
        });
        
        setPreferredSize( new Dimension(200,100));
        // Defaults are applied through the same setters as page properties, so values set later
        // replace them.
        setEvenColor(Color.white);
        setOddColor( Color.decode("#EFF5FF"));
        setFocusBackground( Color.decode("#C9DDA8"));
        setCellSpacing(new Dimension(0,0));
        
        table.decorateScrollPane( this );
    } 
    
    /**
     * These accessors are fixed: the getters return null and the setters ignore their value.
     */
    public String getOnbeforeUpdate() { return null; }
    public void setOnbeforeUpdate(String command) {}
    public String getOnafterUpdate() { return null; } 
    public void setOnafterUpdate(String command) {}  
            
    public String[] getDisableExpression() {
        return expressionDisabler.getExpressions();
    }
    /**
     * expressions - all valid boolean expressions.
     */
    public void setDisableExpression(String[] expressions) {
        expressionDisabler.setExpressions(expressions); 
    }
    
    public String[] getEditableWhen() {
        return editableWhenExpression.getExpressions();
    }
    /**
     * expressions - all valid boolean expressions.
     * The result decides whether the grid allows editing.
     */
    public void setEditableWhen(String[] expressions) {
        editableWhenExpression.setExpressions(expressions); 
    }
    
    public GridModel getModel() {
        return table.getGridModel();
    }

    public void setModel(GridModel model) {
        table.setModel(model);
    }

    public Color getOddColor() {
        return table.getOddColor();
    }

    public void setOddColor(Color color) {
        table.setOddColor(color);
    }
    
    public Color getEvenColor() {
        return table.getEvenColor();
    }

    public void setEvenColor(Color color) {
        table.setEvenColor(color);
    }
    
    public Color getViewBackground() {
        return getViewport().getBackground();
    }
    
    public void setViewBackground(Color color) {
        getViewport().setBackground(color);
    }
            
    public int getRowHeight() {
        return table.getRowHeight();
    }

    public void setRowHeight(int rowHeight) {
        table.setRowHeight(rowHeight);
    }
    
    public String getOnpaintCell() {
        return paintCellAction.getMethodName();
    }
    
    public void setOnpaintCell(String command) {
        paintCellAction.setMethodName(command);
    }
    
    public Class getItemClass() {
        return table.getItemClass();
    }

    public void setItemClass(Class itemClass) {
        table.setItemClass( itemClass );
    }
    
    public String getOnopenItem() {
        return openItemAction.getMethodName();
    }
    
    public void setOnopenItem(String command) {
        openItemAction.setMethodName(command);
    }

    public String getOnbeforeColumnUpdate() {
        return beforeColUpdateAction.getMethodName();
    }

    public void setOnbeforeColumnUpdate(String command) {
        beforeColUpdateAction.setMethodName(command);  
    }
    
    public String getOnafterColumnUpdate() {
        return afterColUpdateAction.getMethodName();
    }
    
    public void setOnafterColumnUpdate(String command) {
        afterColUpdateAction.setMethodName(command);  
    }
    
    public String getOncreateItem() {
        return createItemAction.getMethodName();
    }

    public void setOncreateItem(String command) {
        createItemAction.setMethodName(command);
    }
    
    public String getOnbeforeItemAdded() {
        return beforeItemAddedAction.getMethodName();
    }

    public void setOnbeforeItemAdded(String command) {
        beforeItemAddedAction.setMethodName(command);
    }
    
    public String getOnafterItemAdded() {
        return afterItemAddedAction.getMethodName();
    }

    public void setOnafterItemAdded(String command) {
        afterItemAddedAction.setMethodName(command);
    } 
    
    public String getOnbeforeItemRemoved() {
        return beforeItemRemovedAction.getMethodName();
    }

    public void setOnbeforeItemRemoved(String command) {
        beforeItemRemovedAction.setMethodName(command);
    }
    
    public String getOnafterItemRemoved() {
        return afterItemRemovedAction.getMethodName();
    }

    public void setOnafterItemRemoved(String command) {
        afterItemRemovedAction.setMethodName(command);
    }   
    
    public String getRemoveMessage() {
        return table.getRemoveMessage();
    }
    
    public void setRemoveMessage(String message) {
        table.setRemoveMessage(message);
    }
    
    public String getColumnProperty() {
        return columnProperty;
    }
    
    public void setColumnProperty(String property) {
        this.columnProperty = property;
    }
    
    public ColumnCollection getColumns() {
        return table.getColumns();
    }
    
    public void setColumns(ColumnCollection columns) {
        table.setColumns(columns);
    }
  
    public String getColumnsAsXml() {
        return columnsAsXml;
    }
    
    public void setColumnsAsXml( String xml ) {
        // The XML is stored before parsing, so a failed parse still leaves the text readable
        // through the getter.
        columnsAsXml = xml;
        ColumnCollection newColumns = new ColumnCollection();
        try {
            // Null or empty XML leaves an empty collection, so the table ends up with no columns.
            if (xml!=null && xml.length()>0) newColumns = ColumnCollection.XmlBuilder.parse(xml);
        }
        catch(Exception ex) {
            newColumns.clear();
            // On a parse failure the columns become a single entry built from a null and the
            // exception message; the stack trace is printed and nothing is rethrown.
            newColumns.add(null, ex.getMessage());
            ex.printStackTrace();
        }
        table.setColumns(newColumns);        
    } 
    
    public boolean isMultipleSelection() {
        return table.isMultipleSelection();
    }
    
    public void setMultipleSelection(boolean multiple) {
        table.setMultipleSelection(multiple);
    }
    
    public boolean isShowGridLines() {
        return showGridLines;
    }

    public void setShowGridLines(boolean show) {
        // Field and table are updated together so the two stay in step.
        showGridLines = show;
        table.setShowGrid(show);
    }
    
    public Dimension getCellSpacing() {
        return table.getIntercellSpacing();
    }

    public void setCellSpacing(Dimension size) {
        table.setIntercellSpacing(size);
    }
    
    public boolean isAutoResize() {
        // Any mode other than AUTO_RESIZE_OFF counts as auto-resize, while setAutoResize(true)
        // always sets AUTO_RESIZE_SUBSEQUENT_COLUMNS.
        return table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF;
    }

    public void setAutoResize(boolean resize) {
        if (resize) {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        } else {
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
        
    public void setDefaultFocus(boolean focus) {
        defaultFocus = focus;
    }
    
    public Color getSelectionBackground() {
        return table.getSelectionBackground();
    }
    
    public void setSelectionBackground(Color color) {
        table.setSelectionBackground(color);
    }
    
    public Color getSelectionForeground() {
        return table.getSelectionForeground();
    }
    
    public void setSelectionForeground(Color color) {
        table.setSelectionForeground(color);
    }
    
    public Color getFocusBackground() {
        return table.getFocusBackground();
    }
    
    public void setFocusBackground(Color color) {
        table.setFocusBackground(color);
    }
    
    public Color getGridColor() {
        return table.getGridColor();
    }
    
    public void setGridColor(Color color) {
        table.setGridColor(color);
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    public String getOnvalueChange() {
        return null;
    }
   
    public void setOnvalueChange(String command) {
    }  
    
    public String getSource() {
        return binder.getSource();
    }
    
    public void setSource(String source) {
        binder.setSource(source);       
    }
    
    public void unbind(PageContext ctx) {
        // Removes the validator action that bind added to the same controller's manager.
        binder.unbind(ctx);
        //remove the special validator action
        ctx.getUIController().getValidatorActionManager().remove(table.getValidatorAction());
    }

    public void bind(PageContext ctx) throws Exception {
        // Default focus goes to the inner table, not to the scroll pane.
        if (isDefaultFocus()) ctx.setDefaultFocusComponent( table );
        
        // Columns from columnProperty are read once per bind and replace any set through
        // setColumns or setColumnsAsXml; the value must be a ColumnCollection or the cast fails
        // and bind throws.
        if ( getColumnProperty()!=null && getColumnProperty().trim().length()>0 ) {
            PropertyInfo pif = new PropertyInfo(ctx.getUIController(), getColumnProperty());
            setColumns((ColumnCollection) pif.getValue());
        }
        // The binder takes this component's name before binding, so the name must be set by then.
        binder.setName( getName() );
        binder.bind( ctx );
        // Both evaluators need the controller before evaluateExpressions runs, which happens on
        // the first data change.
        expressionDisabler.setObject( ctx.getUIController());
        editableWhenExpression.setObject(ctx.getUIController());
        
        //add the special validator action
        ctx.getUIController().getValidatorActionManager().add(table.getValidatorAction());
    }
    
    public void updateComponentValue() throws Exception {
        // Reloads the rows and selection from the binder before the expressions run, so they see
        // the new state.
        fireDataChanged(); 
        evaluateExpressions();
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Only dependency events that wrap an item or item-range event get row-level handling; any
        // other event reloads all data. An item event with a status outside the four handled ones
        // changes nothing.
        try {
            if (evt instanceof ControlBinder.DependPropertyChangeEvent) 
            {
                PropertyChangeEvent parent = ((ControlBinder.DependPropertyChangeEvent)evt).getParent();
                if (parent instanceof ItemPropertyChangeEvent) {
                    ItemPropertyChangeEvent pce = (ItemPropertyChangeEvent) parent;
                    if (pce.getStatus()==ItemPropertyChangeEvent.ADDED) {
                        fireItemAdded(pce);
                    }
                    else if (pce.getStatus() == ItemPropertyChangeEvent.REMOVED) {
                        fireItemRemoved(pce);
                    }
                    else if (pce.getStatus() == ItemPropertyChangeEvent.UPDATED) {
                        fireItemUpdated(pce); 
                    }
                    else if (pce.getStatus() == ItemPropertyChangeEvent.REFRESH) {
                        fireDataChanged();
                    }
                }
                else if (parent instanceof ItemRangePropertyChangeEvent) {
                    ItemRangePropertyChangeEvent pce = (ItemRangePropertyChangeEvent) parent;
                    if (pce.getStatus()==ItemRangePropertyChangeEvent.ADDED) {
                        fireItemAdded(pce);                         
                    }
                    else if (pce.getStatus() == ItemRangePropertyChangeEvent.REMOVED) {
                        fireItemRemoved(pce);
                    }
                    else if (pce.getStatus() == ItemRangePropertyChangeEvent.UPDATED) {
                        fireItemUpdated(pce); 
                    }
                    else if (pce.getStatus() == ItemRangePropertyChangeEvent.REFRESH) {
                        fireDataChanged();
                    }
                }                
                else {
                    fireDataChanged();
                }
            }
            else {
                fireDataChanged(); 
            }
        }
        catch(Exception ex) {
            // Errors go to a message box instead of propagating, and the finally block still
            // evaluates the expressions.
            MessageBox.err(ex, this);
        }
        finally {
            evaluateExpressions();
        }        
    }
    
    public Component getComponent() {
        return this;
    }
    
    //<editor-fold defaultstate="collapsed" desc="private methods">
    private void evaluateExpressions() {
        // Disable expressions run before editable-when, and each pass runs both.
        expressionDisabler.evaluate();
        editableWhenExpression.evaluate();
    }         
    
    private void fireDataChanged() throws Exception {
        // Without a source property the model gets null as its data; a source value that is not a
        // List fails the cast and throws to the caller.
        PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
        Object value = sourceInfo!=null? sourceInfo.getValue(): null;
        getModel().setData( (List) value );
        
        PropertyInfo info = binder.getPropertyInfo();
        Object selValue = info!=null? info.getValue(): null;
        
        // The bound value is located by the model's indexOf; when it is missing or null the first
        // row is chosen. Example: three rows with the bound item at index 2 select row 2; a bound
        // item not in the list selects row 0.
        int selIndex = (selValue!=null? getModel().indexOf(selValue) : -1);
                
        if (selIndex<0) {
            selIndex = 0;
        }
        
        // After the fallback above selIndex is never negative, so the else branch is taken only
        // for an empty table, where 0 is not below a row count of 0 and onselectRow(-1) runs.
        if (selIndex>=0 && selIndex<table.getRowCount()) {
            table.changeSelection( selIndex, 0, false, false );
        }
        else {
            onselectRow(-1);
        }
    }
    
    public void onselectRow(int index) {
        try {
            // The binder is uninstalled while the selection is written and reinstalled in finally,
            // even when writing fails.
            binder.uninstall();

            PropertyInfo info = binder.getPropertyInfo();
            if (info != null) {
                // In multiple mode the passed index is ignored and all selected rows are read from
                // the table.
                if( table.isMultipleSelection() ) {
                    List<Object> rowlist = new ArrayList();
                    int[] rows = table.getSelectedRows();
                    for (int i=0; i<rows.length; i++) {
                        // Rows outside the model's range and rows whose item is null are skipped.
                        // Example: selected rows [0, 2] with non-null items give an array of two
                        // items.
                        if (getModel().isIndexInRange(rows[i])) {
                            Object itemValue = getModel().getItemAt(rows[i]);
                            if ( itemValue != null ) rowlist.add( itemValue );
                        }
                    }
                    
                    // An empty selection is written as null, not as an empty array.
                    Object[] values = rowlist.isEmpty() ? null: rowlist.toArray();
                    info.setValue(values, false);
                    
                    // A fresh empty array is passed as the old value, so it cannot be equal to the
                    // new one.
                    binder.firePropertyChange(info.getProperty(), new Object[] {}, values );
                }
                else {
                    Object value = getModel().getItemAt(index);
                    info.setValue(value, false);
                    // A new Object() serves as the old value, so it cannot be equal to the
                    // selected item.
                    binder.firePropertyChange(info.getProperty(), new Object(), value );
                }
            }
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
        }
        finally {
            binder.install();
        }
    }

    public void onrightClicked(MouseEvent e) {
    }

    public void onclicked(MouseEvent e) {        
    }

    public void ondoubleClicked(MouseEvent e) {
        // A double click on the table goes through the same path as an explicit open.
        onopenItem();
    }
    
    public void onopenItem() {
        try {
            // With no selected row the open-item action is not invoked.
            if (table.getSelectedRow()<0) return;
            openItemAction.invoke();
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
        }
    }
   
    private void fireItemAdded(ItemPropertyChangeEvent e) {
        // Nothing is fired for an empty model; any exception in the notification is ignored.
        if (getModel().getRowCount()==0) return;
        try {
            int index = e.getIndex();
            Object itemValue = e.getItemValue();
            // A non-null item value takes precedence over the event index. Example: index 5 with
            // the item found at row 2 fires an insert for row 2 only.
            if (itemValue!=null) {
                index = getModel().indexOf( itemValue );
            }
            // An index of -1 from indexOf, or one past the last row, fires nothing.
            if (index>=0 && index<getModel().getRowCount()) {
                getModel().fireTableRowsInserted(index, index);
            }
        }
        catch(Exception ign){;}
    }    
 
    private void fireItemAdded(ItemRangePropertyChangeEvent e) {
        // Returns early for an empty model, like the single-item version.
        if (getModel().getRowCount()==0) return;
        
        try {
            int start = e.getStart();
            int end = e.getEnd();
            // A negative end means a single row. Example: start 3, end -1 fires an insert for rows
            // 3 to 3.
            if (end<0) end=start;
            getModel().fireTableRowsInserted(start, end);
        }
        catch(Exception ign){;}
    }    
    
    /**
     * Unlike the other handlers, this one has no early return for an empty model and uses only the
     * event index, not the item value.
     */
    private void fireItemRemoved(ItemPropertyChangeEvent e) {
        try {
            int index = e.getIndex();
            getModel().fireTableRowsDeleted(index, index);
            if (getModel().getRowCount() > 0) {
                // The row at the removed index is reselected; when it was last, the new last row
                // is chosen instead. Example: four rows left and index 3 removed gives 3+1 >= 4,
                // so row 3 is selected; index 1 removed selects row 1, the row that followed it.
                if (index+1 >= getModel().getRowCount()) {
                    index = getModel().getRowCount()-1;
                }
                if (index<0) index = 0;
                if (index>=0 && index<getModel().getRowCount()) {
                    table.changeSelection( index, 0, false, false ); 
                }
            }
            else {
                // With no rows left, changeSelection is still called with row 0.
                table.changeSelection( 0, 0, false, false);
            }
        }
        catch(Exception ex) {
            // Failures here are logged as warnings instead of being silently ignored.
            logger.log(Level.WARNING, ex.getMessage(), ex);
        } 
    }
    
    private void fireItemRemoved(ItemRangePropertyChangeEvent e) {
        // Returns early when the model has no rows, so no delete is fired for an empty model.
        if (getModel().getRowCount()==0) return;
        
        try {
            int start = e.getStart();
            int end = e.getEnd();
            // A negative end means a single row, as in the range insert.
            if (end<0) end=start;
            getModel().fireTableRowsDeleted(start, end);
        }
        catch(Exception ign){;}
    }   
    
    private void fireItemUpdated(ItemPropertyChangeEvent e) {
        // Skips an empty model; exceptions from the update are ignored.
        if (getModel().getRowCount()==0) return;
          
        try {
            int index = e.getIndex();
            Object itemValue = e.getItemValue();
            if (itemValue!=null) {
                // The row is found by the item value when one is given, otherwise the event index
                // is used.
                index = getModel().indexOf( itemValue );
            }
            if (index>=0) {
                getModel().fireTableRowsUpdated( index, index );
                // Selection moves to the updated row only if another row was selected, so
                // re-updating the current row does not fire a selection change.
                if (table.getSelectedRow() != index) { 
                    table.changeSelection( index, 0, false, false );
                }
            }
        }
        catch(Exception ign) {;}
    }
    
    private void fireItemUpdated(ItemRangePropertyChangeEvent e) {
        if (getModel().getRowCount()==0) return;
        
        try {
            int start = e.getStart();
            int end = e.getEnd();
            // A negative end means the range is just the start row.
            if (end<0) end=start;
            getModel().fireTableRowsUpdated(start, end);
        }
        catch(Exception ign){;}
    }
    
    private void focusGained0(FocusEvent e) {
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="event handlers">
    public void oncreateItem(Object userObject) throws Exception {
        // Exceptions from the action propagate to the table that asked for the new item.
        createItemAction.invoke(new Object[]{userObject});
    }
    
    public boolean onbeforeColumnUpdate(ColumnEvent e) {
        try {
            Object result = beforeColUpdateAction.invoke(new Object[]{e});
            // The result is compared as text, and result + "" turns null into "null". Only a
            // result whose text is exactly "false" vetoes. Example: Boolean.FALSE vetoes, while
            // null or "no" allows the update.
            return !"false".equals(result + "");
        }
        catch(Exception ex) {
            // A failing action is reported, focus goes back to the table and the update is vetoed.
            MessageBox.err(ex, this);
            table.refocus();
            return false;
        }
    }

    public void onafterColumnUpdate(ColumnEvent e) {
        try {
            // The source is uninstalled while the action runs and is reinstalled in finally. The
            // source property is then refreshed by name, when one exists.
            binder.uninstallSource();
            afterColUpdateAction.invoke(new Object[]{e});
            PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
            if (sourceInfo!=null) binder.refresh(sourceInfo.getProperty());
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
            table.refocus();
        }
        finally {
            binder.installSource();
        }
    }
    
    public boolean onbeforeItemAdded(Object userObject) {
        try {
            Object result = beforeItemAddedAction.invoke(new Object[]{userObject});
            // Same text rule as the column hook: only a result whose text is "false" stops the
            // add.
            return !"false".equals(result + "");
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
            table.refocus();
            return false;
        }
    }
    
    public void onafterItemAdded(Object userObject) {
        try {
            binder.uninstallSource();
            afterItemAddedAction.invoke(new Object[]{userObject});
            PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
            if (sourceInfo!=null) binder.refresh(sourceInfo.getProperty());
        }
        catch(Exception ex) {
            MessageBox.err(ex, this);
            table.refocus();
            // The return inside catch still runs the finally block, so the source is always
            // reinstalled.
            return;
        }
        finally {
            binder.installSource();
        }
    }
    
    /**
     * No catch here, so an exception from the action reaches the table's caller, unlike the other
     * before hooks.
     */
    public boolean onbeforeItemRemoved(Object userObject) throws Exception {
        Object result = beforeItemRemovedAction.invoke(new Object[]{userObject});
        return !"false".equals(result + "");
    }
    
    public void onafterItemRemoved() throws Exception {
        try {
            binder.uninstallSource();
            afterItemRemovedAction.invoke();
            PropertyInfo sourceInfo = binder.getSourcePropertyInfo();
            if (sourceInfo!=null) binder.refresh(sourceInfo.getProperty());
        }
        catch(Exception ex) {
            // The exception is rethrown unchanged; the finally block reinstalls the source first.
            throw ex;
        }
        finally {
            binder.installSource();
        }
    }
    
    public void onpaintCell(PaintCellEvent pce) {
        try {
            // Runs for each painted cell. A missing handler method is printed to standard output,
            // and any other failure is ignored so painting continues.
            paintCellAction.invoke(new Object[]{pce});
        }
        catch(NoSuchMethodException nsme){
            System.out.println(nsme.getMessage());
        }
        catch(Exception ex) {;}
    }
    //</editor-fold> 
    
    public Object getValueForProperty(String name) {
        // The target object is the source of the bound property info, or of the source property
        // info when none is bound. Any failure is logged as a warning and returns null.
        try {
            Object userObject = null;
            if (binder.getPropertyInfo()!=null) {
                userObject = binder.getPropertyInfo().getSource();
            }
            else if (binder.getSourcePropertyInfo()!=null) {
                userObject = binder.getSourcePropertyInfo().getSource();
            }
            
            if (userObject==null) return null;
            return CommonUtils.getProperty(userObject, name);
        }
        catch(Exception ex) {
            logger.warning(ex.getMessage());
            return null;
        }
    }
    
    public void setValueForProperty(String name, Object value) throws Exception {
        // A null or empty name is ignored. When neither property info is set, nothing is written.
        if (name==null || name.length()==0) return;
        
        Object userObject = null;
        if (binder.getPropertyInfo()!=null) {
            userObject = binder.getPropertyInfo().getSource();
        }
        else if (binder.getSourcePropertyInfo()!=null) {
            userObject = binder.getSourcePropertyInfo().getSource();
        }
        
        try {
            if (userObject != null) CommonUtils.setProperty(userObject, name, value);
        }
        catch( NestedNullException nne ) {;}
        
    }
    
    public Object invokeMethod(String name, Class[] argTypes, Object[] argValues) throws Exception {
        if (name == null || name.length() == 0) {
            return null;
        }
        Object userObject = null;
        if (binder.getPropertyInfo()!=null) {
            userObject = binder.getPropertyInfo().getSource();
        }
        else if (binder.getSourcePropertyInfo()!=null) {
            userObject = binder.getSourcePropertyInfo().getSource();
        }        
        // The target object is resolved the same way as in getValueForProperty, and null is
        // returned when there is none.
        if (userObject != null) {
            Class[] types = (argTypes != null ? argTypes : new Class[0]);
            Object[] values = (argValues != null ? argValues : new Object[0]);
            // getMethod finds only public methods whose parameter types match exactly, and null
            // argument arrays mean a call with no arguments. Lookup and invocation exceptions
            // propagate to the caller.
            Method m  = userObject.getClass().getMethod(name, types);
            return m.invoke(userObject, values);
        }
        else {
            return null;
        }
    }
    
    private class EditableWhenExpression extends AbstractBooleanExpression {
        /**
         * After each evaluation the table's allowEdit is set to the result, so a false expression
         * makes the whole grid read-only.
         */
        protected void onafterEvaluate(boolean result) {
            table.setAllowEdit(result);
        }
    }
        
}
