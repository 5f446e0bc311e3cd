/*
 * Checks the design-time side of the controls through java.beans: Introspector, the bean infos
 * among the compiled classes and the property editors they name. One test loads each BeanInfo
 * class found beside XGrid's classes, asks every property editor for its tags and collects the
 * failures. Others drive ColumnCollectionEditor's custom editor in a frame and DataTypeEditor in a
 * table on the event thread. The last compiles ColumnCollectionEditor's Java initialization string
 * in a temporary folder to check that it yields the same XML. Two private helpers find a property
 * descriptor by name and a button by its text.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.dismissNotice;
import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.type;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.control.GridDriver.click;
import static com.ralvotra.client.control.GridDriver.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.control.beans.editor.table.ColumnCollectionEditor;
import com.ralvotra.client.control.beans.editor.table.DataTypeEditor;
import com.ralvotra.client.util.TextCase;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** D1 and D2: what a GUI builder asks of the bean infos and property editors. */
public class DesignTimeTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; the compile test
     * writes its source there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Searches the descriptors Introspector builds for the bean; null means the bean exposes no
     * property of that name.
     */
    private static PropertyDescriptor property(Class bean, String name) throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(bean).getPropertyDescriptors())
            if (pd.getName().equals(name)) return pd;
        return null;
    }

    /** D1: every bean info in the build describes its bean, and each named editor answers. */
    @Test
    public void beanInfosDescribeTheirBeansAndTheirEditorsAnswer() throws Exception {
        // The root of the compiled classes comes from XGrid's code source, so only bean infos
        // beside it are scanned.
        Path classes = new File(XGrid.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
        List<String> infos;
        try (Stream<Path> files = Files.walk(classes)) {
            // Each path relative to the root becomes a dotted name, so a/XGridBeanInfo.class turns
            // into a.XGridBeanInfo.class; only names ending in BeanInfo.class are kept.
            infos = files.map(p -> classes.relativize(p).toString().replace(File.separatorChar, '.'))
                    .filter(n -> n.endsWith("BeanInfo.class")).collect(Collectors.toList());
        }
        // A count above 30 makes an empty or wrong directory fail instead of passing with nothing
        // checked.
        assertTrue(infos.size() > 30);
        List<String> failed = new ArrayList<>();
        // Each failure is recorded with its class name and the loop goes on, so one run lists
        // every bean info that breaks; the comparison with an empty list prints them all.
        for (String info : infos) {
            try {
                BeanInfo explicit = (BeanInfo) Class.forName(info.replace(".class", "")).getDeclaredConstructor().newInstance();
                // The bean class named by the explicit info is introspected, so its descriptors
                // come through Introspector's normal lookup.
                for (PropertyDescriptor pd : Introspector.getBeanInfo(explicit.getBeanDescriptor().getBeanClass()).getPropertyDescriptors()) {
                    // createPropertyEditor(null) instantiates the editor class set on the
                    // descriptor, if any; calling getTags makes each such editor answer at least
                    // one call.
                    PropertyEditor editor = pd.createPropertyEditor(null);
                    if (editor != null) editor.getTags();
                }
            } catch (Exception ex) {
                failed.add(info + ": " + ex);
            }
        }
        assertEquals(new ArrayList<>(), failed);

        assertEquals(ColumnCollectionEditor.class, property(XGrid.class, "columnsAsXml").getPropertyEditorClass());
        assertNotNull(property(XIntegerField.class, "usePrimitiveValue"));
        // usePrimitiveValue is expected on the integer field but not on the big decimal one, and
        // the service combo hides source while exposing emptyItemText.
        assertNull(property(XBigDecimalField.class, "usePrimitiveValue"));
        assertNull(property(XServiceCombo.class, "source"));
        assertNotNull(property(XServiceCombo.class, "emptyItemText"));

        PropertyEditor textCase = property(XText.class, "textCase").createPropertyEditor(null);
        // The tags are the TextCase names in order; setAsText("LOWER") yields TextCase.LOWER, and
        // the initialization string names that constant fully qualified.
        assertArrayEquals(new String[] {"NONE", "UPPER", "LOWER"}, textCase.getTags());
        textCase.setAsText("LOWER");
        assertEquals(TextCase.LOWER, textCase.getValue());
        assertEquals("com.ralvotra.client.util.TextCase.LOWER", textCase.getJavaInitializationString());
    }

    /** D2: the column editor's screen adds, edits and removes a column, and the value follows. */
    @Test
    public void columnEditorAddsEditsAndRemovesColumns() throws Exception {
        dismissNotice();
        ColumnCollectionEditor editor = new ColumnCollectionEditor();
        // The starting value holds one column, code, of type MaskColumn.
        editor.setValue("<ColumnCollection><Column name=\"code\" title=\"Code\" type=\"MaskColumn\"/></ColumnCollection>");
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("Columns");
            f.add(editor.getCustomEditor());
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            JTable grid = table(find(frame.getContentPane(), "selectedColumn"));
            // The grid must show two rows for this one-column value before + is pressed.
            waitFor(() -> grid.getRowCount() == 2);
            onEdt(() -> { button(frame, "+").doClick(); return null; });
            // + adds a column named column1, titled Column 1, with type Column; the value is
            // polled until that appears in the XML.
            waitFor(() -> ((String) editor.getValue()).contains("name=\"column1\" title=\"Column 1\" type=\"Column\""));

            // The row clicked here is the added column, since removing the row that holds Amount
            // later also removes column1.
            click(grid, 1, 0, 1);
            JTextComponent title = find(frame.getContentPane(), "entity.title");
            waitFor(title::isEnabled);
            // Focus is requested and awaited before typing, so the keys reach the title field;
            // Enter then commits the title.
            onEdt(title::requestFocusInWindow);
            waitFor(title::isFocusOwner);
            type(title, "Amount");
            key(title, KeyEvent.VK_ENTER, 0);
            waitFor(() -> ((String) editor.getValue()).contains("title=\"Amount\""));
            // The code column keeps its MaskColumn type, so the title edit changed only the
            // selected column.
            assertTrue(((String) editor.getValue()).contains("type=\"MaskColumn\""));

            onEdt(() -> { button(frame, "-").doClick(); return null; });
            waitFor(() -> !((String) editor.getValue()).contains("Amount"));
            assertFalse(((String) editor.getValue()).contains("column1"));
        } finally {
            // The frame is disposed even when a wait or an assertion fails.
            onEdt(() -> { frame.dispose(); return null; });
        }
    }

    /** D2: a data type cell opens on its own type, and painting the other rows meanwhile leaves the edit open and the type as it was. */
    @Test
    public void typeCellStaysInEditWhileOtherRowsPaint() throws Exception {
        JTable types = onEdt(() -> {
            // One editor instance both edits and renders the column. Editing row 0 (Date) and then
            // preparing the renderer for row 1 (Boolean) must leave the edit open and its value
            // Date.
            JTable t = new JTable(new Object[][] {{Date.class}, {Boolean.class}}, new Object[] {"Type"});
            DataTypeEditor editor = new DataTypeEditor();
            t.getColumnModel().getColumn(0).setCellEditor(editor);
            t.getColumnModel().getColumn(0).setCellRenderer(editor);
            t.editCellAt(0, 0);
            t.prepareRenderer(t.getCellRenderer(1, 0), 1, 0);
            return t;
        });
        assertTrue(types.isEditing());
        assertEquals(Date.class, types.getValueAt(0, 0));
        assertEquals(Date.class, onEdt(types.getCellEditor()::getCellEditorValue));
    }

    /** D1, D2: the generated initialization string, compiled, gives back XML holding a backslash and a line break. */
    @Test
    public void columnEditorInitializationStringCompilesToTheSameXml() throws Exception {
        // The string holds a backslash before d and a line break, both of which the initialization
        // string must escape to compile back to the same text.
        String xml = "<ColumnCollection><Column name=\"code\" style=\"regexMatch:\\d{3}\"/>\n</ColumnCollection>";
        ColumnCollectionEditor editor = new ColumnCollectionEditor();
        editor.setValue(xml);
        Path source = tmp.newFolder().toPath().resolve("Init.java");
        Files.writeString(source, "public class Init { public static String xml = " + editor.getJavaInitializationString() + "; }");
        // run returns 0 on success; with no output option the class file is written beside the
        // source, so the loader below finds it in the same folder.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
        try (URLClassLoader loader = new URLClassLoader(new URL[] {source.getParent().toUri().toURL()})) {
            // The static field is read through reflection with a null target and compared with the
            // original string.
            assertEquals(xml, loader.loadClass("Init").getField("xml").get(null));
        }
    }

    /**
     * Searches depth-first in child order and returns the first button whose text matches, or null
     * if none does, in which case the caller's doClick throws.
     */
    private static AbstractButton button(java.awt.Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            if (child instanceof java.awt.Container) {
                AbstractButton b = button((java.awt.Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
