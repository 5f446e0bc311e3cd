/*
 * Shows a list whose model is fixed to the inner Model. That Model wraps each raw source object in
 * an ItemContext, and ItemContext supplies the label through CommonUtils.eval of the label
 * expression, optionally wrapped in HTML. setModel is a no-op, so the casts to Model in
 * getUserObjectValue hold. getValue returns the ItemContext wrappers the list holds, while
 * getUserObjectValue unwraps them back to the source objects. Items are compared by their source
 * objects, so setData and add skip an item whose source equals one already present.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefaultList extends JList
{
    
    /**
     * super.setModel is called because this class's setModel ignores every call.
     */
    public DefaultList() {
        super.setModel(new Model());
        setSelectionMode( ListSelectionModel.SINGLE_SELECTION ); 
        addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onselectionChanged(e);
            }
        }); 
    }
    
    
    //prevent model to be changed
    public void setModel(ListModel model) {}
    
    protected void onselectionChanged(ListSelectionEvent e) {
    } 

    /**
     * Multiple-interval mode returns an array from JList's getSelectedValues; any other mode
     * returns the single selected element. Either way the elements are ItemContext wrappers.
     */
    public Object getValue() {
        if ( getSelectionMode() == DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION ) {
            return getSelectedValues();
        }
        else {
            return getSelectedValue();
        } 
    } 
    
    /**
     * Returns source objects, not wrappers. It gives null when nothing is selected, and in
     * multiple-interval mode an Object[] of sources.
     */
    public Object getUserObjectValue() {
        if ( getSelectionMode() == DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION ) {
            int[] indices = getSelectedIndices();
            if (indices!=null && indices.length>0) {
                return ((Model)getModel()).getSelectedValues( indices ); 
            }
            else {
                return null;
            }
        }
        else {
            int index = getSelectedIndex();
            if (index >= 0) {
                return ((Model)getModel()).getItemAt(index);
            }
            else {
                return null;
            }
        } 
    } 
    
    /**
     * Notifies selection listeners for the given index without changing the selection model.
     */
    public void changeSelection(int index) {
        fireSelectionValueChanged(index, index, false);        
    }    

    public static class Model extends AbstractListModel {
        
        private List<ItemContext> data = new ArrayList();        
        private String labelExpression; 
        private boolean html; 
        
        /**
         * Accepts a Collection, an Iterator or an Object[]. Any other type, or null, leaves the
         * list empty. An Iterator is consumed. For example, sources [a, b, a] give two items.
         */
        public void setData(Object data) { 
            this.data.clear();
            Iterator items = null;
            if (data !=null) {
                if (data instanceof Collection) {
                    items = ((Collection)data).iterator(); 
                }
                else if (data instanceof Iterator) {
                    items = (Iterator)data;
                }
                else if (data instanceof Object[]) {
                    items = Arrays.asList((Object[])data).iterator();
                } 
            }
            if (items !=null) {
                while (items.hasNext()) {
                    Object itemSource = items.next();
                    ItemContext ic = new ItemContext( this, itemSource );
                    if (!this.data.contains(ic)) this.data.add( ic );
                } 
            }
            fireContentsChanged(this, 0, this.data.size());
        }
        
        public int getSize() { return data.size(); } 
        
        /**
         * Returns the ItemContext, whose toString is the label the default renderer shows.
         */
        public Object getElementAt(int index) { return data.get(index); } 
        
        /**
         * An out-of-range index gives null instead of an exception.
         */
        public Object getItemAt(int index) {
            if (index >=0 && index < data.size()) {
                return data.get(index).getSource(); 
            }
            else {
                return null; 
            }
        } 
        
        public boolean isValidIndex(int index) {
            return (index >= 0 && index < data.size()); 
        }
        
        /**
         * Returns the first position whose source equals the value, or -1. An entry whose source
         * is null throws inside the loop, is skipped, and the search goes on.
         */
        public int indexOf( Object value ) {
            int index = -1; 
            for (int i=0; i<data.size(); i++) {
                try {
                    Object ov = data.get(i).getSource(); 
                    if (ov.equals(value)) {
                        index = i;
                        break; 
                    } 
                } catch(Exception ign){;} 
            }
            return index; 
        }
        
        /**
         * Invalid indexes are skipped. For example, {0, 5} on three items gives [source0]. If no
         * index is valid, the result is null rather than an empty array.
         */
        public Object[] getSelectedValues(int[] indexes) {
            List values = new ArrayList(); 
            for (int i=0; i<indexes.length; i++) {
                int idx = indexes[i];
                if (idx < 0 || idx >= data.size()) continue;
                
                values.add( getItemAt(idx));
            }
            if(values.size()==0) return null;
            else {
                return values.toArray(new Object[values.size()]); 
            }
        } 

        public String getLabelExpression() {
            return labelExpression;
        }

        public void setLabelExpression(String labelExpression) {
            this.labelExpression = labelExpression;
        } 
        
        public boolean isHtml() {
            return html;
        }

        public void setHtml(boolean html) {
            this.html = html;
        } 
        
        /**
         * Each element is passed to List.remove, so matching uses that element's equals against
         * the stored ItemContext entries. One change event covers the whole batch.
         */
        public void remove( Collection c ) {
            if (c !=null) { 
                Iterator itr = c.iterator();
                while (itr.hasNext()) {
                    Object o = itr.next();
                    data.remove( o ); 
                }
                fireContentsChanged(this, 0, data.size());
            }
        }
        
        /**
         * The index is taken before removal so that the interval event reports where the item was.
         * Only the first match for each value is removed.
         */
        public void remove( Object value ) {
            if (value instanceof Object[]) {
                Object[] values = (Object[])value; 
                for (Object o : values) {
                    int index = data.indexOf( o );
                    if (index >= 0) {
                        data.remove( o );
                        fireIntervalRemoved(this, index, index);                     
                    }
                }
                
            }
            else {
                int index = data.indexOf( value );
                if (index >= 0) {
                    data.remove( value );
                    fireIntervalRemoved(this, index, index); 
                }             
            }
        } 
        
        /**
         * Values must be ItemContext instances, because both branches cast to that type.
         * Duplicates by source are skipped.
         */
        public void add( Object value ) {
            if (value instanceof Object[]) {
                Object[] values = (Object[])value; 
                for (Object src : values) { 
                    ItemContext ic = (ItemContext)src;
                    if (!data.contains(ic)) {
                        data.add( ic ); 
                    }
                }
                fireContentsChanged(this, 0, data.size());
            }
            else {
                ItemContext ic = (ItemContext)value; 
                if (!data.contains(ic)) {
                    data.add( ic ); 
                }
                fireContentsChanged(this, 0, data.size());
            }
        }

        /**
         * Returns the live list, not a copy.
         */
        Collection getData() {
            return data;
        }
        
        /**
         * Only notifies; the item must already be in data at that index.
         */
        public void fireItemAdded( int index ) 
        {
            if (index < 0 || index >= data.size()) return;
            fireIntervalAdded(this, index, index); 
        }
        
        /**
         * Unlike the other fire methods, this one also removes the entry before notifying.
         */
        public void fireItemRemoved( int index ) {
            if (index >= 0 && index < data.size()) {
                data.remove(index);
                fireIntervalRemoved(this, index, index); 
            }
        }
        public void fireItemUpdated( int index ) {
            if (index < 0 || index >= data.size()) return;
            fireContentsChanged(this, index, index); 
        }         
    }

    /**
     * Pairs a source object with its Model so that toString can read the model's label settings.
     */
    protected static class ItemContext {
        
        private Model model; 
        private Object source; 
        
        public ItemContext( Model model, Object source ) {
            this.model = model; 
            this.source = source; 
        }

        public Object getSource() {
            return source;
        }
        
        /**
         * Compares either with another ItemContext by source, or directly with a raw object. A
         * null source is never equal to anything.
         */
        public boolean equals(Object o) {
            if (o ==null) return false; 
            
            if (o instanceof ItemContext) {
                Object source2 = ((ItemContext)o).getSource();
                return (source !=null && source2 !=null)? source.equals( source2 ) : false;
            }
            else {
                return (source !=null && o != null)? source.equals( o ) : false;
            }
        }

        /**
         * A null source gives "(NULL)", and a failed eval falls back to source.toString(). With
         * html on, a text of "Ann" becomes "<html>Ann</html>".
         */
        public String toString() {
            String expression = model.getLabelExpression(); 
            if (source == null) return "(NULL)";

            String text = null;
            try {
                text = CommonUtils.eval(source, expression);
            } catch(Exception ex) {
                text = source.toString();
            }

            if (model.isHtml()) { 
                return "<html>"+text+"</html>";   
            } else {
                return text;
            } 
        } 
    }
}
