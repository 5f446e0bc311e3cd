/*
 * Builds a plain ColumnCollection.Column whatever the type. Its source takes the form
 * add("code","Code") followed by getStyles(bean) and a semicolon, with no column class named; a
 * null name or title is written as null.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.control.column.ColumnCollection;

public class ObjectColumnBuilder extends AbstractColumnBuilder {

    public String getJavaInitializationString(TableEditorModel.DataRow bean) {
        StringBuffer sb = new StringBuffer();
        sb.append( "add" );
        sb.append("(");
        sb.append(  (bean.getName() == null? null : "\"" + bean.getName() + "\"" )  );
        sb.append( "," );
        sb.append(  (bean.getTitle() == null? null : "\"" + bean.getTitle() + "\"" )  );
        sb.append(")");
        sb.append( getStyles(bean) );
        sb.append( ";" );
        return sb.toString();
    }
    
    public ColumnCollection.Column createColumn(String name, String title) {
        return new ColumnCollection.Column(name, title);
    }

}
