/*
 * Column builder bound to one column class. createColumn makes an instance of that class, and
 * getJavaInitializationString writes Java source that adds a new instance to a collection,
 * followed by a setStyle call that getStyles builds from the row's flags, widths and extra styles.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.control.column.BigDecimalColumn;
import com.ralvotra.client.control.column.BooleanColumn;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.column.DateColumn;
import com.ralvotra.client.control.column.DoubleColumn;
import com.ralvotra.client.control.column.IntegerColumn;
import com.ralvotra.client.control.column.LongColumn;

public class DefaultColumnBuilder extends AbstractColumnBuilder {

    private Class columnClass;

    public DefaultColumnBuilder( Class columnClass ) {
        this.columnClass = columnClass;
    }
    
    
    /**
     * For columnClass IntegerColumn, name qty and title Qty, this gives add(new
     * com.ralvotra.client.control.column.IntegerColumn("qty","Qty")) followed by the style call
     * and a semicolon. A null name or title is written as the bare literal null.
     */
    public String getJavaInitializationString(TableEditorModel.DataRow bean) {
        StringBuffer sb = new StringBuffer();
        sb.append( "add(" );
        sb.append("new " + columnClass.getName() );
        sb.append("(");
        sb.append(  (bean.getName() == null? null : "\"" + bean.getName() + "\"" )  );
        sb.append( "," );
        sb.append(  (bean.getTitle() == null? null : "\"" + bean.getTitle() + "\"" )  );
        sb.append(")");
        sb.append(")");
        sb.append( getStyles(bean) );
        sb.append( ";" );
        return sb.toString();
    }

    /**
     * Negative widths are left out. For example, width 80, minwidth -1, maxwidth -1, editable
     * false, resizable true and no styles give .setStyle("editable:false;resizable:true;width:80").
     */
    protected String getStyles(TableEditorModel.DataRow bean) {
        StringBuffer sb = new StringBuffer();
        sb.append( "editable:" + bean.isEditable() );
        sb.append( ";resizable:" + bean.isResizable() );
        if ( bean.getWidth() >= 0 ) sb.append( ";width:" + bean.getWidth() );
        if ( bean.getMinwidth() >= 0 ) sb.append( ";minwidth:" + bean.getMinwidth() );
        if ( bean.getMaxwidth() >= 0 ) sb.append( ";maxwidth:" + bean.getMaxwidth() );
        // Extra styles are appended exactly as given, after a semicolon separator.
        if ( bean.getStyles() != null ) sb.append( ";" + bean.getStyles() );

        // The .setStyle(" prefix is inserted only once the whole style string has been built.
        sb.insert( 0, ".setStyle(\"" );
        sb.append( "\")" );
        
        return sb.toString();
    }

    public ColumnCollection.Column createColumn(String name, String title) {
        // Matching is by the exact column class, as ColumnBuilderManager registers it and
        // getJavaInitializationString writes it. Any unlisted class falls through to a plain
        // ColumnCollection.Column.
        if ( columnClass == DateColumn.class ) return new DateColumn(name, title);
        else if ( columnClass == BooleanColumn.class ) return new BooleanColumn(name, title);
        else if ( columnClass == IntegerColumn.class ) return new IntegerColumn(name, title);
        else if ( columnClass == LongColumn.class ) return new LongColumn(name, title);
        else if ( columnClass == DoubleColumn.class ) return new DoubleColumn(name, title);
        else if ( columnClass == BigDecimalColumn.class ) return new BigDecimalColumn(name, title);
        else return new ColumnCollection.Column(name, title);
    }
    
}
