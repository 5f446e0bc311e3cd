/*
 * Drives three text-entry controls on one Swing page and checks that what the user types reaches
 * controller properties and methods named by string. VisitController holds a Visit entity, a fixed
 * list of three names, and the searchText, query and results properties. VisitPage binds each
 * control to those by name. Each test finds a control through the ControlScreen rule, types and
 * presses keys with UserDriver, then asserts controller state and the control's text read on the
 * EDT.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.control.ControlScreen.focus;
import static com.ralvotra.client.control.ControlScreen.parts;
import static com.ralvotra.client.control.ControlScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.control.search.XSearchPanel;
import com.ralvotra.client.util.TextCase;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Fields that hand typed text to the controller: XLookupField, XLookupField1, XSearchPanel. */
public class LookupFieldsTest {

    /**
     * Entity whose customer and agent properties the fields bind to through the paths
     * "entity.customer" and "entity.agent".
     */
    public static class Visit {
        private String customer;
        private String agent;

        public String getCustomer() { return customer; }
        public void setCustomer(String customer) { this.customer = customer; }
        public String getAgent() { return agent; }
        public void setAgent(String agent) { this.agent = agent; }
    }

    public static class VisitController extends UIController {
        private final Visit entity = new Visit();
        /**
         * Fixed names the lookups search; their order matters because match returns the first hit.
         */
        private final List<String> people = Arrays.asList("Ada", "Alan", "Grace");
        /**
         * Written by the lookup fields' filter with the typed text before their onclick method
         * runs.
         */
        private String searchText;
        private String query;
        /**
         * Replaced rather than cleared on each successful search; it starts empty, so the list has
         * no rows before any search.
         */
        private List<String> results = new ArrayList<>();

        protected Class<? extends JComponent> getDefaultPageClass() { return VisitPage.class; }

        public Visit getEntity() { return entity; }
        public String getSearchText() { return searchText; }
        public void setSearchText(String searchText) { this.searchText = searchText; }
        public String getQuery() { return query; }
        public void setQuery(String query) { this.query = query; }
        public List<String> getResults() { return results; }

        /**
         * Case-insensitive prefix match that returns the first name starting with searchText, or
         * null when searchText is null or nothing matches: "gr" gives "Grace", "al" gives "Alan"
         * ("ada" fails), and "zz" gives null.
         */
        private String match() {
            for (String p : people)
                if (searchText != null && p.toLowerCase().startsWith(searchText.toLowerCase())) return p;
            return null;
        }

        /** Nobody found: false keeps the user in the field. */
        public Object lookupCustomer() {
            // On a hit it stores the name and returns true, and the test expects the field to show
            // it and give up focus.
            String found = match();
            if (found == null) return false;
            entity.setCustomer(found);
            return true;
        }

        /**
         * Stores whatever match returns, null included, then refreshes the bound path so the field
         * shows the new agent ("Alan" for "al").
         */
        public void findAgent() {
            entity.setAgent(match());
            refresh("entity.agent");
        }

        /**
         * Wired as onreset; the test expects it to run once the field is emptied and left.
         */
        public void clearAgent() { entity.setAgent(null); }

        public void search() {
            // A short query throws before results is touched; the test expects this message in an
            // "Error" dialog and an unchanged, empty list.
            if (query.length() < 2) throw new IllegalArgumentException("Type at least two letters");
            results = new ArrayList<>();
            // Case-insensitive contains, so "an" keeps only "Alan" ("ada" and "grace" have no
            // "an").
            for (String p : people) if (p.toLowerCase().contains(query.toLowerCase())) results.add(p);
        }
    }

    /**
     * Each setName is the bound property path, setFilter names the property that receives typed
     * text, and the setOn... calls name controller methods.
     */
    public static class VisitPage extends JPanel {
        public VisitPage() {
            XLookupField customer = new XLookupField();
            customer.setName("entity.customer");
            // With no case change, the typed "gr" reaches searchText exactly as typed, which the
            // first test asserts.
            customer.setTextCase(TextCase.NONE);
            customer.setFilter("searchText");
            customer.setOnclick("lookupCustomer");
            add(customer);
            XLookupField1 agent = new XLookupField1();
            agent.setName("entity.agent");
            agent.setTextCase(TextCase.NONE);
            agent.setFilter("searchText");
            agent.setOnclick("findAgent");
            agent.setOnreset("clearAgent");
            add(agent);
            XSearchPanel search = new XSearchPanel();
            search.setName("query");
            search.setOnvalueChange("search");
            search.setListName("results");
            add(search);
            // Shares its name with the customer field but takes its rows from results; the search
            // test reads those rows.
            XList found = new XList();
            found.setName("entity.customer");
            found.setSource("results");
            add(found);
        }
    }

    /**
     * Shows the page in a window and finds controls by name for each test.
     */
    @Rule
    public final ControlScreen screen = new ControlScreen();
    private VisitController ctl;

    @Before
    public void show() throws Exception {
        // A fresh controller per test, so searchText, query and customer start null and results
        // starts empty.
        ctl = screen.show(new VisitController(), "Visit");
    }

    /** Enter hands the typed text to the filter and onclick, shows the found value and moves on; false keeps the focus. */
    @Test
    public void lookupFieldShowsWhatTheControllerFound() throws Exception {
        XLookupField customer = screen.find("entity.customer");
        // The XLookupField is not itself the text box, so the test types into its first JTextField
        // part.
        JTextField text = parts(customer, JTextField.class).get(0);
        focus(text);
        UserDriver.type(text, "gr");
        UserDriver.key(text, KeyEvent.VK_ENTER, 0);
        assertEquals("gr", ctl.getSearchText());
        assertEquals("Grace", ctl.getEntity().getCustomer());
        assertEquals("Grace", onEdt(text::getText));
        // Focus moves asynchronously, so the test waits for it instead of asserting at once.
        waitFor(() -> !text.isFocusOwner());

        focus(text);
        UserDriver.type(text, "zz");
        UserDriver.key(text, KeyEvent.VK_ENTER, 0);
        // The failed case gives no event to wait for, so the test settles pending work before
        // checking that nothing changed.
        settle();
        assertEquals("Grace", ctl.getEntity().getCustomer());
        assertTrue(onEdt(text::isFocusOwner));
    }

    /** Enter calls onclick with the typed filter; emptying the field and leaving it calls onreset. */
    @Test
    public void lookupField1FindsAndResets() throws Exception {
        XLookupField1 agent = screen.find("entity.agent");
        // XLookupField1 is itself the text component, so focus, typing and keys go to it directly.
        focus(agent);
        UserDriver.type(agent, "al");
        UserDriver.key(agent, KeyEvent.VK_ENTER, 0);
        assertEquals("al", ctl.getSearchText());
        assertEquals("Alan", onEdt(agent::getText));

        // Ctrl+A and Backspace empty the field, and Tab leaves it, which is what triggers onreset.
        UserDriver.key(agent, KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
        UserDriver.key(agent, KeyEvent.VK_BACK_SPACE, 0);
        UserDriver.key(agent, KeyEvent.VK_TAB, 0);
        // The reset runs after focus is lost, so the test polls rather than asserting immediately.
        waitFor(() -> ctl.getEntity().getAgent() == null);
    }

    /** Go writes the text, runs onvalueChange and reloads the list; the controller's refusal shows as an error. */
    @Test
    public void searchPanelReloadsTheList() throws Exception {
        XSearchPanel search = screen.find("query");
        JTextField text = parts(search, JTextField.class).get(0);
        // The results list is the window's only XList.
        XList found = parts(screen.window, XList.class).get(0);
        focus(text);
        UserDriver.type(text, "a");
        // The answer is registered before the click, so the error dialog is dismissed when it
        // appears; await returns its message.
        UserDriver.Answer error = press("Error", "OK");
        onEdt(() -> { ControlScreen.button(search, "Go").doClick(); return null; });
        assertEquals("Type at least two letters", error.await());
        assertEquals(Arrays.asList(), ControlScreen.rows(found));

        // Appends to the "a" already typed, giving the query "an".
        UserDriver.type(text, "n");
        onEdt(() -> { ControlScreen.button(search, "Go").doClick(); return null; });
        assertEquals("an", ctl.getQuery());
        assertEquals(Arrays.asList("Alan"), ControlScreen.rows(found));
    }
}
