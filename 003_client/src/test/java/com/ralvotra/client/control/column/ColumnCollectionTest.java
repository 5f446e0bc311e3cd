/*
 * Checks how column XML becomes typed columns and back, how columns read and write row maps, and
 * what a grid shows when its column XML cannot be parsed. The first two tests call
 * ColumnCollection and the column classes directly. The grid test builds an XGrid on the event
 * thread.
 */
package com.ralvotra.client.control.column;

import static com.ralvotra.client.UserDriver.dismissNotice;
import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.control.XGrid;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The columnsAsXml rules that the grids and lookups rest on. */
public class ColumnCollectionTest {

    /** Types map to column classes, the style feeds getProperty, attributes win over the style. */
    @Test
    public void xmlGivesTypedColumnsAndToXmlReadsBackTheSame() throws Exception {
        // Column a has both width="60" and a style width of 80, and the attribute wins, so its
        // width is 60. Its maxwidth of 90 comes only from the style, and minwidth, which is set
        // nowhere, reads -1. The style entry "format:HH:mm" yields "HH:mm", so a style value may
        // itself contain colons.
        ColumnCollection columns = ColumnCollection.XmlBuilder.parse("<ColumnCollection>"
                + "<Column name=\"a\" title=\"A &amp; B\" type=\"BigDecimalColumn\" width=\"60\" editable=\"true\" style=\"width:80;maxwidth:90;align:right;format:HH:mm\"/>"
                + "<Column name=\"b\" title=\"B\" type=\"NoSuchColumn\" editable=\"yes\" resizable=\"false\"/>"
                + "<Column name=\"c\" type=\"MaskColumn\"/></ColumnCollection>");
        ColumnCollection.Column a = columns.get(0);
        assertEquals(BigDecimalColumn.class, a.getClass());
        assertEquals("A & B", a.getTitle());
        assertEquals(60, a.getWidth());
        assertEquals(90, a.getMaxWidth());
        assertEquals(-1, a.getMinWidth());
        assertTrue(a.isEditable());
        assertEquals("right", a.getProperty("align"));
        assertEquals("HH:mm", a.getProperty("format"));
        assertNull(a.getProperty("header-align"));
        // An unknown type such as NoSuchColumn still yields a column, of the base Column class,
        // and editable="yes" leaves it not editable.
        assertEquals(ColumnCollection.Column.class, columns.get(1).getClass());
        assertFalse(columns.get(1).isEditable());
        assertFalse(columns.get(1).isResizable());
        assertEquals(MaskColumn.class, columns.get(2).getClass());

        // The round trip compares two toXml outputs, not the first input, so toXml must give the
        // same text after being parsed again.
        String xml = columns.toXml();
        assertEquals(xml, ColumnCollection.XmlBuilder.parse(xml).toXml());
    }

    /** Values are read and written on the row by the column's name, converted to its type. */
    @Test
    public void columnsReadAndConvertRowValues() {
        Map<String, Object> row = new HashMap<>();
        // The string "2.5" is converted to the Double 2.5 under the key "d".
        new DoubleColumn("d", "D").setValue(row, "2.5");
        // A value that cannot be converted still writes the key, with null, rather than leaving
        // the row untouched.
        new BigDecimalColumn("b", "B").setValue(row, "x");
        assertEquals(2.5, row.get("d"));
        assertTrue(row.containsKey("b"));
        assertNull(row.get("b"));
        new BigDecimalColumn("b", "B").setValue(row, 1.25);
        // BigDecimal equality also compares scale, so 1.25 must be stored with scale 2; the plain
        // Column reads it back unchanged by name.
        assertEquals(new BigDecimal("1.25"), new ColumnCollection.Column("b", "B").getValue(row));
    }

    /** Unreadable XML leaves the grid one column that carries the parser's message. */
    @Test
    public void badXmlShowsTheErrorAsTheOnlyColumn() throws Exception {
        dismissNotice();
        XGrid grid = onEdt(() -> {
            XGrid g = new XGrid();
            // The XML is cut off inside a Column tag, so it cannot be parsed.
            g.setColumnsAsXml("<ColumnCollection><Column");
            return g;
        });
        assertEquals(1, grid.getModel().getColumnCount());
        // The single error column has no name, so it reads no row value; only its title, the
        // parser's message, carries text, and only its length is checked.
        assertNull(grid.getModel().getColumn(0).getName());
        assertTrue(grid.getModel().getColumnName(0).length() > 1);
    }
}
