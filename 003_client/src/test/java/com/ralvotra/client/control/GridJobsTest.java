/*
 * Tests the grids as a user would. Most tests open a PeopleController whose page holds an XGrid,
 * through GridDriver.show, and then click, type or press keys on its table. The last two build a
 * GridComponent or a DataGrid straight into a JFrame. Controller handlers record in calls what
 * they were given, in order, and the tests poll that list with waitFor, since a handler can run
 * after the key or click that caused it. Each test first dismisses the licence notice; the window
 * that show returns is kept in window, and the frame tests dispose their own frame in finally.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.dismissNotice;
import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.UserDriver.type;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.control.GridDriver.await;
import static com.ralvotra.client.control.GridDriver.cell;
import static com.ralvotra.client.control.GridDriver.click;
import static com.ralvotra.client.control.GridDriver.editor;
import static com.ralvotra.client.control.GridDriver.later;
import static com.ralvotra.client.control.GridDriver.show;
import static com.ralvotra.client.control.GridDriver.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralvotra.client.UIController;
import com.ralvotra.client.control.grid.ColumnEvent;
import com.ralvotra.client.control.grid.GridComponent;

import java.awt.BorderLayout;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The grids, driven through a controller's page (XGrid) or a frame (DataGrid). */
public class GridJobsTest {

    /**
     * Bean behind each grid row; its property names are the column names that columnsAsXml uses.
     */
    public static class Person {
        private String name;
        private Integer age;
        private Date born;
        private Boolean active;
        private Double score;

        public Person() {}
        Person(String name, int age, int year, boolean active, double score) {
            this.name = name; this.age = age; this.active = active; this.score = score;
            // GregorianCalendar months start at 0, so month 1 is February: Ann's born date is 3
            // February 1983, shown as "03.02.1983" in the dd.MM.yyyy column.
            born = new GregorianCalendar(year, 1, 3).getTime();
        }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getAge() { return age; }
        public void setAge(Integer age) { this.age = age; }
        public Date getBorn() { return born; }
        public void setBorn(Date born) { this.born = born; }
        public Boolean getActive() { return active; }
        public void setActive(Boolean active) { this.active = active; }
        public Double getScore() { return score; }
        public void setScore(Double score) { this.score = score; }
    }

    /**
     * A new ArrayList on each call lets a test add or remove rows without touching other tests;
     * the list from Arrays.asList alone is fixed-size, and add or remove on it throws.
     */
    static List<Person> people() {
        return new ArrayList<>(Arrays.asList(new Person("Ann", 41, 1983, true, 1.5),
                new Person("Bob", 30, 1994, false, 2.5), new Person("Cy", 7, 2017, true, 3.5)));
    }

    /**
     * Its handler method names are the strings PeoplePage gives the grid, so renaming one side
     * without the other breaks the link.
     */
    public static class PeopleController extends UIController {
        private List<Person> people = people();
        private Object selectedPerson;
        private final List<Object> calls = new ArrayList<>();

        public PeopleController() { setTitle("People"); }
        protected Class getDefaultPageClass() { return PeoplePage.class; }
        public List<Person> getPeople() { return people; }
        public Object getSelectedPerson() { return selectedPerson; }
        public void setSelectedPerson(Object selectedPerson) { this.selectedPerson = selectedPerson; }

        public void open() { calls.add(selectedPerson); }
        /**
         * Passes any column other than age; for age only values below 150 pass. So 200 is refused
         * and 31 is accepted.
         */
        public boolean checkAge(ColumnEvent e) { return !"age".equals(e.getName()) || ((Number) e.getValue()).intValue() < 150; }
        public void ageChanged(ColumnEvent e) { calls.add(e.getName() + "=" + e.getValue()); }
        /**
         * Called before the item is added, which is why the added hook records "added New" for a
         * row typed into the blank line.
         */
        public void created(Object item) { ((Person) item).setName("New"); }
        public void added(Object item) { calls.add("added " + ((Person) item).getName()); }
        public boolean canRemove(Object item) { calls.add("remove " + ((Person) item).getName()); return true; }
        public void removed() { calls.add("removed"); }
    }

    public static class PeoplePage extends JPanel {
        public PeoplePage() {
            super(new BorderLayout());
            XGrid grid = new XGrid();
            // This name is both the bound property that receives the selected row and the name
            // openPeople looks the grid up by.
            grid.setName("selectedPerson");
            grid.setSource("people");
            // Gives four columns at indexes 0 to 3 (name, age, born, active), which the tests
            // address by number; age has class Integer and active renders as a check box.
            grid.setColumnsAsXml("<ColumnCollection><Column name=\"name\" title=\"Name\" editable=\"true\"/>"
                    + "<Column name=\"age\" title=\"Age\" type=\"IntegerColumn\" editable=\"true\"/>"
                    + "<Column name=\"born\" title=\"Born\" type=\"DateColumn\" style=\"format:dd.MM.yyyy\"/>"
                    + "<Column name=\"active\" title=\"Active\" type=\"BooleanColumn\"/></ColumnCollection>");
            grid.setOnopenItem("open");
            grid.setOnbeforeColumnUpdate("checkAge");
            grid.setOnafterColumnUpdate("ageChanged");
            grid.setItemClass(Person.class);
            grid.setOncreateItem("created");
            grid.setOnafterItemAdded("added");
            grid.setRemoveMessage("Remove this person?");
            grid.setOnbeforeItemRemoved("canRemove");
            grid.setOnafterItemRemoved("removed");
            add(grid);
        }
    }

    /**
     * Set only by openPeople, so it stays null in the frame tests and close skips it.
     */
    private Window window;

    @Before
    public void notice() throws Exception {
        dismissNotice();
    }

    @After
    public void close() throws Exception {
        if (window != null) onEdt(() -> { window.dispose(); return null; });
    }

    private JTable openPeople(PeopleController ctl) throws Exception {
        window = show(ctl);
        JTable table = table(find(window, "selectedPerson"));
        // Column 3 is the last one from the XML; once it has a renderer, cell can read every
        // column.
        waitFor(() -> table.getColumnModel().getColumn(3).getCellRenderer() != null);
        return table;
    }

    /** Typed columns from columnsAsXml, the selection in the bound property, open item. */
    @Test
    public void gridShowsTypedColumnsSelectsIntoThePropertyAndOpensItems() throws Exception {
        PeopleController ctl = new PeopleController();
        JTable table = openPeople(ctl);

        assertEquals("Age", table.getColumnName(1));
        assertEquals(Integer.class, table.getColumnClass(1));
        assertEquals("41", cell(table, 0, 1));
        assertEquals("03.02.1983", cell(table, 0, 2));
        assertEquals("false", cell(table, 1, 3));
        // Showing the grid already selects the first row into the bound property.
        assertSame(ctl.people.get(0), ctl.selectedPerson);

        click(table, 2, 0, 1);
        assertSame(ctl.people.get(2), ctl.selectedPerson);
        // A double-click opens the item. The open hook records the selected person, so the list is
        // polled for Bob.
        click(table, 1, 0, 2);
        waitFor(() -> ctl.calls.contains(ctl.people.get(1)));
    }

    /** A cell edit goes through the column hooks; a hook answering false keeps the value. */
    @Test
    public void cellEditsPassTheColumnHooksAndAVetoKeepsTheValue() throws Exception {
        PeopleController ctl = new PeopleController();
        JTable table = openPeople(ctl);

        // Double-clicks Bob's age cell, which opens a text field editor over it.
        click(table, 1, 1, 2);
        JTextField field = editor(table);
        type(field, "200");
        key(field, KeyEvent.VK_ENTER, 0);
        // checkAge refused 200, so Bob keeps 30, and the editor stays open rather than closing.
        assertEquals(Integer.valueOf(30), ctl.people.get(1).getAge());
        assertNotNull("the vetoed editor stays open", editor(table));

        // Selecting all first makes the typed 31 replace 200 instead of being appended to it.
        onEdt(() -> { field.selectAll(); return null; });
        type(field, "31");
        key(field, KeyEvent.VK_ENTER, 0);
        waitFor(() -> ctl.calls.contains("age=31"));
        assertEquals(Integer.valueOf(31), ctl.people.get(1).getAge());
        assertEquals("31", cell(table, 1, 1));
    }

    /** Keys typed on a selected cell open its editor with them and Enter writes them; F2 opens it with the text selected. */
    @Test
    public void keysTypedOnASelectedCellEditIt() throws Exception {
        PeopleController ctl = new PeopleController();
        JTable table = openPeople(ctl);
        // A Robot sends real key events to whichever component has the focus, so each step waits
        // until the table owns it; auto-wait keeps each key behind the events it caused.
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);

        click(table, 1, 0, 1);
        waitFor(table::isFocusOwner);
        for (int k : new int[] {KeyEvent.VK_Z, KeyEvent.VK_O, KeyEvent.VK_E, KeyEvent.VK_ENTER}) {
            robot.keyPress(k);
            robot.keyRelease(k);
        }
        // No Shift is pressed, yet the test expects "ZOE", so the name column's editor is expected
        // to turn text to upper case; F2 below likewise expects "CY" for Cy.
        waitFor(() -> "ZOE".equals(ctl.people.get(1).getName()));

        click(table, 2, 0, 1);
        waitFor(table::isFocusOwner);
        robot.keyPress(KeyEvent.VK_F2);
        robot.keyRelease(KeyEvent.VK_F2);
        waitFor(() -> editor(table) != null);
        assertEquals("CY", onEdt(((JTextField) editor(table))::getSelectedText));
    }

    /** Typing into the blank last row adds an item; Delete removes one after asking. */
    @Test
    public void rowsAreAddedOnTheBlankRowAndRemovedWithDelete() throws Exception {
        PeopleController ctl = new PeopleController();
        JTable table = openPeople(ctl);

        // Row 3 is the blank line after the three people; a double-click on its age cell opens an
        // editor for a new item.
        click(table, 3, 1, 2);
        JTextField field = editor(table);
        type(field, "5");
        key(field, KeyEvent.VK_ENTER, 0);
        waitFor(() -> ctl.calls.contains("added New"));
        assertEquals(4, ctl.people.size());
        // The new item is appended at index 3, named by the create hook and holding the typed age.
        assertEquals(Integer.valueOf(5), ctl.people.get(3).getAge());

        click(table, 0, 0, 1);
        // The answer to the Confirmation dialog is set up before Delete is pressed, since that
        // dialog is modal and waits for Yes; await gives back the message it showed.
        var yes = press("Confirmation", "Yes");
        key(table, KeyEvent.VK_DELETE, 0);
        assertEquals("Remove this person?", yes.await());
        waitFor(() -> ctl.calls.contains("removed"));
        // Checks the last three calls, in this order: the earlier add, then the remove hook for
        // Ann, then the after-remove hook.
        assertEquals(Arrays.asList("added New", "remove Ann", "removed"), ctl.calls.subList(ctl.calls.size() - 3, ctl.calls.size()));
        assertEquals(3, ctl.people.size());
    }

    /** A grid table in a plain scroll pane, with no row header, changes rows; a column with no name opens no editor. */
    @Test
    public void plainGridTableChangesRowsAndSkipsANamelessColumn() throws Exception {
        GridComponent grid = onEdt(GridComponent::new);
        JFrame frame = onEdt(() -> {
            grid.getGridModel().addColumn("name", "Name");
            // A column with a null name, marked editable, is the case that must open no editor.
            grid.getGridModel().addColumn(null, "Note").setEditable(true);
            grid.getGridModel().setData(people());
            // Fired after the columns are added, so the table builds them before the frame is
            // shown.
            grid.fireColumnModelChanged();
            JFrame f = new JFrame("Plain grid");
            f.add(new JScrollPane(grid));
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            // Both clicks run as one later task on the event thread, awaited for at most 20
            // seconds. The double-click on the nameless column at row 2 only moves the selection
            // there.
            await(later(() -> { click(grid, 1, 0, 1); click(grid, 2, 1, 2); return null; }));
            assertEquals(2, (int) onEdt(grid::getSelectedRow));
            assertNull(editor(grid));
        } finally {
            onEdt(() -> { frame.dispose(); return null; });
        }
    }

    /** An unbound DataGrid shows the list it is given and reports the selection to its hook. */
    @Test
    public void dataGridShowsItsListAndReportsSelection() throws Exception {
        List<Integer> selected = new ArrayList<>();
        // The anonymous subclass overrides the selection hook to record each row it reports.
        DataGrid grid = onEdt(() -> new DataGrid() {
            public void onselectRow(int row) { selected.add(row); }
        });
        JFrame frame = onEdt(() -> {
            grid.setColumnsAsXml("<ColumnCollection><Column name=\"name\" title=\"Name\"/>"
                    + "<Column name=\"score\" title=\"Score\" type=\"DoubleColumn\" style=\"format:0.00\"/></ColumnCollection>");
            grid.getModel().setData(people());
            JFrame f = new JFrame("DataGrid");
            f.add(grid);
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            JTable table = table(grid);
            waitFor(() -> table.getColumnModel().getColumn(1).getCellRenderer() != null);
            // Bob's score 2.5 in the 0.00 format shows as "2.50".
            assertEquals("2.50", cell(table, 1, 1));
            click(table, 2, 0, 1);
            // Only the most recent report counts; clicking row 2 must end with 2.
            assertEquals(Integer.valueOf(2), selected.get(selected.size() - 1));
        } finally {
            onEdt(() -> { frame.dispose(); return null; });
        }
    }
}
