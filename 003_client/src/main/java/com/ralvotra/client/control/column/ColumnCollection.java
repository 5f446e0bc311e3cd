package com.ralvotra.client.control.column;

import com.ralvotra.client.control.grid.AbstractColumnRenderer;
import com.ralvotra.client.util.CommonUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The columns of a grid in display order. XmlBuilder reads them from the columnsAsXml form, e.g.
 * <ColumnCollection><Column name="age" title="Age" type="IntegerColumn" width="60"/></ColumnCollection>,
 * and toXml writes them back in it.
 */
public class ColumnCollection {
    
    private List<Column> columns = new ArrayList();
    
    public int size() {
        return columns.size();
    }
    
    public boolean isEmpty() {
        return columns.isEmpty();
    }
    
    public Column get(int index) {
        return columns.get(index);
    }
    
    /**
     * Adds a plain column and returns it, so its style can be set in the same statement.
     */
    public Column add(String name, String title) {
        return add(new Column(name, title));
    }
    
    public Column add(Column column) {
        columns.add(column);
        return column;
    }
    
    public void remove(int index) {
        columns.remove(index);
    }
    
    public void clear() {
        columns.clear();
    }
    
    /**
     * Every column is written with all its width and flag attributes, and style is left out when
     * blank. Example: <Column name="a" title="A" type="DateColumn" width="-1" ...
     * resizable="true"/>.
     */
    public String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<ColumnCollection>");
        for (int i=0; i<columns.size(); i++) {
            Column cc = columns.get(i);
            sb.append("<Column");
            sb.append(" name=\"" + escape(cc.getName()) + "\"");
            sb.append(" title=\"" + escape(cc.getTitle()) + "\"");
            // The simple name of the column class; XmlBuilder reads unknown names as a plain
            // column.
            sb.append(" type=\"" + cc.getClass().getSimpleName() + "\"");
            
            sb.append(" width=\"" + cc.getWidth() + "\"");
            sb.append(" minwidth=\"" + cc.getMinWidth() + "\"");
            sb.append(" maxwidth=\"" + cc.getMaxWidth() + "\"");
            sb.append(" editable=\"" + cc.isEditable() + "\"");
            sb.append(" resizable=\"" + cc.isResizable() + "\"");
            String style = cc.getStyle();
            if (style!=null && style.trim().length()>0) {
                sb.append(" style=\"" + escape(cc.getStyle()) + "\"");
            }
            sb.append("/>");
        }
        sb.append("</ColumnCollection>");
        return sb.toString();
    }
    
    // escapes markup characters so attribute values stay well-formed
    private static String escape(String value) {
        // & is replaced first so the entities added afterwards are not escaped twice. A null value
        // is written as the text null.
        return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
    
    /**
     * Missing or non-numeric values become -1, the unset width.
     */
    private static int decodeInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return -1;
        }
    }
    
    
    /**
     * A plain text column. The cell value is the row's property named like the column (a dotted
     * name reads a nested property); subclasses change the type, renderer and editor.
     */
    public static class Column {
        
        private String name;
        private String title;
        private int width = -1;
        private int minWidth = -1;
        private int maxWidth = -1;
        private boolean editable;
        private boolean resizable = true;
        private String style;
        private Map<String, String> properties = new HashMap();
        
        public Column(String name, String title) {
            this.name = name;
            this.title = title;
        }
        
        public String getName() { return name; }
        
        public String getTitle() { return title; }
        
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        
        public int getMinWidth() { return minWidth; }
        public void setMinWidth(int minWidth) { this.minWidth = minWidth; }
        
        public int getMaxWidth() { return maxWidth; }
        public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
        
        public boolean isEditable() { return editable; }
        public void setEditable(boolean editable) { this.editable = editable; }
        
        public boolean isResizable() { return resizable; }
        public void setResizable(boolean resizable) { this.resizable = resizable; }
        
        public String getStyle() { return style; }
        
        /**
         * The style is a list of key:value pairs split by ';', e.g. "align:right;width:80". Every
         * pair is kept for getProperty, and the keys width, minwidth, maxwidth, editable and
         * resizable also set those settings.
         */
        public void setStyle(String style) {
            this.style = style;
            properties.clear();
            if (style == null) return;
            
            String[] pairs = style.split(";");
            for (int i=0; i<pairs.length; i++) {
                // Only the first ':' splits, so a value such as a time format may hold more.
                String[] pair = pairs[i].split(":", 2);
                if (pair.length < 2) continue;
                properties.put(pair[0].trim(), pair[1].trim());
                setSetting(pair[0].trim(), pair[1].trim());
            }
        }
        
        /**
         * Applies a setting that columnsAsXml may also give as an attribute. The flags change only
         * on "true" or "false"; other keys are left to getProperty.
         */
        void setSetting(String key, String value) {
            if ("width".equals(key)) {
                width = decodeInt(value);
            } else if ("minwidth".equals(key)) {
                minWidth = decodeInt(value);
            } else if ("maxwidth".equals(key)) {
                maxWidth = decodeInt(value);
            } else if ("true".equals(value) || "false".equals(value)) {
                if ("editable".equals(key)) editable = "true".equals(value);
                if ("resizable".equals(key)) resizable = "true".equals(value);
            }
        }
        
        /**
         * Returns null when the style does not hold the key.
         */
        public String getProperty(String key) {
            return properties.get(key);
        }
        
        public Class getColumnClass() {
            return String.class;
        }
        
        public boolean canFocus() {
            return true;
        }
        
        public AbstractColumnRenderer getRenderer() {
            return new StringColumnRenderer();
        }
        
        public AbstractColumnEditor getEditor() {
            return new StringColumnEditor();
        }
        
        /**
         * A failed read, such as a missing property, is thrown unchecked.
         */
        public Object getValue(Object row) {
            return getValue(row, getName());
        }
        
        public Object getValue(Object row, String property) {
            return CommonUtils.getProperty(row, property);
        }
        
        public void setValue(Object row, Object value) {
            CommonUtils.setProperty(row, getName(), value);
        }
        
        /**
         * The declared type of the row's property, or null when it can't be resolved.
         */
        public Class getValueType(Object row) {
            return CommonUtils.getPropertyType(row, getName());
        }
    }
    
    
    /**
     * SAX handler that turns columnsAsXml into typed columns, with a new instance per parse.
     */
    public static class XmlBuilder extends DefaultHandler {
        
        // The column classes a type attribute may name by their simple names.
        private static final Class[] COLUMN_TYPES = {
            Column.class, DateColumn.class, BooleanColumn.class, IntegerColumn.class,
            LongColumn.class, DoubleColumn.class, BigDecimalColumn.class, IconColumn.class,
            LookupColumn.class, LookupActionColumn.class, EnumColumn.class, PropertyColumn.class,
            MaskColumn.class
        };
        
        // Attributes that override the same keys of the style.
        private static final String[] SETTINGS = {"width", "minwidth", "maxwidth", "editable", "resizable"};
        
        private ColumnCollection columns;
        
        public static ColumnCollection parse(String xml) throws Exception {
            XmlBuilder b = new XmlBuilder();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // external entities are never needed for column definitions
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new InputSource(new StringReader(xml)), b);
            return b.columns;
        }
        
        public void startDocument() throws SAXException {
            columns = new ColumnCollection();
        }
        
        /**
         * Only Column elements produce columns; the root and any other elements are ignored. An
         * unknown or missing type gives a plain column.
         */
        public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
            if (!"Column".equals(qName)) {
                return;
            }
            Class type = Column.class;
            for (int i=0; i<COLUMN_TYPES.length; i++) {
                if (COLUMN_TYPES[i].getSimpleName().equals(attrs.getValue("type"))) type = COLUMN_TYPES[i];
            }
            Column cc;
            try {
                cc = (Column) type.getConstructor(String.class, String.class)
                        .newInstance(attrs.getValue("name"), attrs.getValue("title"));
            } catch (Exception ex) {
                throw new SAXException(ex);
            }
            cc.setStyle(attrs.getValue("style"));
            for (int i=0; i<SETTINGS.length; i++) {
                String value = attrs.getValue(SETTINGS[i]);
                if (value != null) cc.setSetting(SETTINGS[i], value);
            }
            columns.add(cc);
        }
    }
}
