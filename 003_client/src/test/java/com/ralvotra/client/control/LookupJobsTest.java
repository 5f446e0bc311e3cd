/*
 * Exercises the lookup dialog and the two controls that open it, driving a real Swing window
 * through UserDriver and GridDriver. CustomerLookup supplies the dialog's title, columns and the
 * fixed three-customer list. OrderPage hosts a grid whose customer column is a LookupColumn and an
 * XLookupButton, and both read CUSTOMERS through OrderController.getCustomers. Each test dismisses
 * a notice, opens the dialog directly or through a control on a separate task with later, and
 * answers it with pick. It then checks the returned value or the controller state, and the window
 * it opened is disposed on the EDT afterwards.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.dismissNotice;
import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.control.GridDriver.await;
import static com.ralvotra.client.control.GridDriver.cell;
import static com.ralvotra.client.control.GridDriver.click;
import static com.ralvotra.client.control.GridDriver.editor;
import static com.ralvotra.client.control.GridDriver.later;
import static com.ralvotra.client.control.GridDriver.show;
import static com.ralvotra.client.control.GridDriver.table;
import static com.ralvotra.client.control.GridDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralvotra.client.UILookupDialog;
import com.ralvotra.client.UIController;
import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.control.lookup.AbstractLookupController;
import com.ralvotra.client.control.lookup.LookupEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The lookup dialog with its default list page, and the two controls that open it. */
public class LookupJobsTest {

    /**
     * Row type whose code and name getters the dialog columns read by the names "code" and "name".
     */
    public static class Customer {
        private final String code, name;
        Customer(String code, String name) { this.code = code; this.name = name; }
        public String getCode() { return code; }
        public String getName() { return name; }
    }

    /**
     * Shared by the dialog, the button and the grid; tests use assertSame, so the chosen object
     * itself must come back, not a copy.
     */
    static final List<Customer> CUSTOMERS = Arrays.asList(new Customer("A1", "Acme"),
            new Customer("B2", "Bolt"), new Customer("C3", "Crane"));

    /**
     * Fixed answers read by UILookupDialog.show: title "Customers", two columns, single selection,
     * and CUSTOMERS as rows.
     */
    public static class CustomerLookup extends AbstractLookupController {
        public String getTitle() { return "Customers"; }
        public String getColumnsAsXml() {
            return "<ColumnCollection><Column name=\"code\" title=\"Code\"/><Column name=\"name\" title=\"Name\"/></ColumnCollection>";
        }
        public boolean isMultipleSelection() { return false; }
        public boolean isAutoResize() { return true; }
        public Dimension getWindowSize() { return null; }
        public List getList() { return CUSTOMERS; }
    }

    /**
     * One grid row; customer is an Object because the lookup writes the whole Customer into it.
     */
    public static class Line {
        private Object customer;
        public Object getCustomer() { return customer; }
        public void setCustomer(Object customer) { this.customer = customer; }
    }

    public static class OrderController extends UIController {
        /**
         * A mutable list seeded with one empty line, so the grid has row 0 to edit.
         */
        private final List<Line> lines = new ArrayList<>(Arrays.asList(new Line()));
        private Object selectedLine;
        private Object picked;
        /**
         * Counts isLocked calls, so a test can tell whether the button still evaluates its disable
         * expression.
         */
        private int checks;

        public OrderController() { setTitle("Order"); }
        /**
         * Adds a second, empty page that a test switches to in order to leave OrderPage.
         */
        protected void init() { addPage("other", JPanel.class); }
        protected Class getDefaultPageClass() { return OrderPage.class; }
        public List<Line> getLines() { return lines; }
        public Object getSelectedLine() { return selectedLine; }
        public void setSelectedLine(Object selectedLine) { this.selectedLine = selectedLine; }
        public List<Customer> getCustomers() { return CUSTOMERS; }
        /**
         * Named by the LookupColumn's style "columns:customerColumns"; it builds a one-column
         * collection showing name on each call.
         */
        public ColumnCollection getCustomerColumns() {
            ColumnCollection columns = new ColumnCollection();
            columns.add("name", "Name").setStyle("width:120");
            return columns;
        }
        /**
         * onafterLookup target; it keeps the chosen row so a test can compare it with CUSTOMERS.
         */
        public void picked(LookupEvent e) { picked = e.getValue(); }
        /**
         * Read by the button's disable expression ${locked}; each evaluation adds one to checks,
         * and false keeps the button enabled.
         */
        public boolean isLocked() { checks++; return false; }
    }

    public static class OrderPage extends JPanel {
        public OrderPage() {
            super(new BorderLayout());
            XGrid grid = new XGrid();
            grid.setName("selectedLine");
            grid.setSource("lines");
            // The style names the list property (customers), the column property (customerColumns)
            // and the cell label, so a chosen Bolt shows as "Bolt".
            grid.setColumnsAsXml("<ColumnCollection><Column name=\"customer\" title=\"Customer\" type=\"LookupColumn\""
                    + " editable=\"true\" style=\"source:customers;columns:customerColumns;labelExpression:${name}\"/></ColumnCollection>");
            add(grid);
            XLookupButton button = new XLookupButton();
            button.setText("Find...");
            button.setSource("customers");
            button.setTitle("Pick a customer");
            // Reuses CustomerLookup's XML, so the button's dialog shows Code and Name columns.
            button.setColumnsAsXml(new CustomerLookup().getColumnsAsXml());
            button.setOnafterLookup("picked");
            // Naming the button "picked" ties it to that property, and refresh("picked") makes it
            // re-evaluate ${locked}.
            button.setName("picked");
            button.setDisableExpression(new String[] {"${locked}"});
            add(button, BorderLayout.SOUTH);
        }
    }

    private Window window;

    @After
    public void close() throws Exception {
        // window stays null in the test that opens only the dialog, so there is nothing to
        // dispose.
        if (window != null) onEdt(() -> { window.dispose(); return null; });
    }

    /** Picks a row in the open lookup dialog and answers it with the button. */
    private static void pick(String title, int row, String button) throws Exception {
        // The dialog's list component is found under the name "selectedValue".
        JTable list = table(find(window(title), "selectedValue"));
        // Waits until the first column has a renderer, so the click lands on a set-up table.
        waitFor(() -> list.getColumnModel().getColumn(0).getCellRenderer() != null);
        click(list, row, 0, 1);
        // Presses the dialog's button and blocks until that press has happened.
        press(title, button).await();
    }

    /** OK returns the chosen row, Cancel returns null. */
    @Test
    public void lookupDialogReturnsTheChosenRowOrNullOnCancel() throws Exception {
        dismissNotice();
        // show blocks until the dialog is answered, so it runs through later and the future is
        // awaited after pick.
        CompletableFuture<Object> chosen = later(() -> UILookupDialog.show(new CustomerLookup()));
        pick("Customers", 1, "OK");
        // Row 1 is Bolt.
        assertSame(CUSTOMERS.get(1), await(chosen));

        CompletableFuture<Object> cancelled = later(() -> UILookupDialog.show(new CustomerLookup()));
        pick("Customers", 2, "Cancel");
        // Cancel yields null even though row 2 was selected.
        assertNull(await(cancelled));
    }

    /** The button opens its list from source, and onafterLookup gets the chosen row. */
    @Test
    public void lookupButtonHandsTheChosenRowToOnafterLookup() throws Exception {
        dismissNotice();
        OrderController ctl = new OrderController();
        window = show(ctl);
        // Opens the button's dialog by pressing "Find..." in the "Order" window.
        press("Order", "Find...").await();
        // The dialog takes the button's title; row 2 is Crane.
        pick("Pick a customer", 2, "OK");
        // onafterLookup runs after the dialog closes, so the test polls for the stored value.
        waitFor(() -> ctl.picked == CUSTOMERS.get(2));
    }

    /** A named button stops following its property once its page is left. */
    @Test
    public void lookupButtonStopsFollowingItsPropertyWhenItsPageIsLeft() throws Exception {
        dismissNotice();
        OrderController ctl = new OrderController();
        window = show(ctl);
        // Both refreshes run in single EDT calls; the count after refreshing on OrderPage must
        // equal the count after moving to "other" and refreshing again, so the hidden button adds
        // no isLocked call.
        int checks = onEdt(() -> { ctl.refresh("picked"); return ctl.checks; });
        assertEquals(checks, (int) onEdt(() -> { ctl.setPage("other"); ctl.refresh("picked"); return ctl.checks; }));
    }

    /** Enter in a LookupColumn's field opens its list and writes the chosen item to the row. */
    @Test
    public void lookupFieldWritesTheChosenItemBack() throws Exception {
        dismissNotice();
        OrderController ctl = new OrderController();
        window = show(ctl);
        JTable grid = table(find(window, "selectedLine"));
        waitFor(() -> grid.getColumnModel().getColumn(0).getCellRenderer() != null);

        // A double click on row 0, column 0 starts editing, which gives editor a field to return.
        click(grid, 0, 0, 2);
        Component field = editor(grid);
        // Enter opens a blocking dialog, so the key is sent through later and the test thread is
        // free to pick.
        later(() -> { key(field, KeyEvent.VK_ENTER, 0); return null; });
        // The LookupColumn's dialog uses this default title, since the page sets none for it.
        pick("Please select an item(s)", 1, "OK");
        waitFor(() -> ctl.lines.get(0).getCustomer() == CUSTOMERS.get(1));
        // The cell shows the chosen customer through labelExpression ${name}, so row 1 appears as
        // "Bolt".
        waitFor(() -> "Bolt".equals(cell(grid, 0, 0)));
    }
}
