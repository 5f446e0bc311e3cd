/*
 * Base for builders that make a ColumnCollection.Column from a name and title and that produce
 * Java source for a TableEditorModel.DataRow; getStyles gives subclasses the shared setStyle call
 * text.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.control.column.ColumnCollection;

public abstract class AbstractColumnBuilder {

    public abstract ColumnCollection.Column createColumn(String name, String title);
    public abstract String getJavaInitializationString(TableEditorModel.DataRow bean);
    
    /**
     * Builds a setStyle(...) fragment and leaves out negative widths as unset. Example: width 80
     * with the others at -1 gives .setStyle("editable:false;resizable:true;width:80").
     */
    protected String getStyles(TableEditorModel.DataRow bean) {
        StringBuffer sb = new StringBuffer();
        sb.append( "editable:" + bean.isEditable());
        sb.append( ";resizable:" + bean.isResizable());
        if (bean.getWidth() >= 0)
            sb.append(";width:" + bean.getWidth());
        if (bean.getMinwidth() >= 0)
            sb.append(";minwidth:" + bean.getMinwidth());
        if (bean.getMaxwidth() >= 0)
            sb.append(";maxwidth:" + bean.getMaxwidth());
        // Extra styles are appended as they are, after the generated keys.
        if (bean.getStyles()!=null)
            sb.append(";" + bean.getStyles());
    
        // The prefix is inserted last so that it wraps everything built above.
        sb.insert(0, ".setStyle(\"");
        sb.append("\")");
        return sb.toString();
    }

}
