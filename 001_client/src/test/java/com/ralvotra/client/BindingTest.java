/*
 * Drives a PersonController hosted in a plain panel and checks, through BoundField controls, how
 * property and item changes travel from the controller to its bound controls and how style strings
 * are applied by name. showPersonPage builds a fresh controller and shows its default page before
 * each test. changeEventsFollowTheKeyRules instead drives a standalone PropertyBindingSupport with
 * its own lambda listeners. Work that touches Swing goes through onEdt so it runs on the event
 * thread.
 */
package com.ralvotra.client;

import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvotra.client.propertyevent.ItemPropertyChangeEvent;
import com.ralvotra.client.util.ComponentUtils;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

/** Changes pushed from the controller to its bound controls, and styles by name. */
public class BindingTest {

    /**
     * Both are set anew by showPersonPage, so values changed by one test never reach the next;
     * host is where the default page's controls are looked up.
     */
    private PersonController ctl;
    private JPanel host;

    @Before
    public void showPersonPage() throws Exception {
        // Must come before any controller is built, since loading UIController shows the licence
        // notice and dismissNotice presses its OK button once per JVM.
        UserDriver.dismissNotice();
        ctl = new PersonController();
        host = new JPanel(new BorderLayout());
        // Hosts the controller in the panel; no control exists until setPage("default") runs on
        // the event thread below.
        PageController pc = PageController.createInstance(host, ctl, null);
        onEdt(() -> { pc.setPage("default"); return null; });
    }

    /** refresh(regex) reaches the matching controls, refresh() all, item events the list's control. */
    @Test
    public void refreshAndItemEventsReachBoundControls() throws Exception {
        // find returns the control itself, so the assertions below read the same BoundField as it
        // is updated in place.
        BoundField name = find(host, "entity.name");
        BoundField city = find(host, "entity.city");
        BoundField items = find(host, "items");
        ctl.getEntity().setName("Bob");
        ctl.getEntity().setCity("Cusco");
        // The escaped dot makes this regex match entity.name but not entity.city, so only the name
        // control re-reads its property and city still shows the old Lima.
        onEdt(() -> { ctl.refresh("entity\\.n.*"); return null; });
        assertEquals("Bob", name.getText());
        assertEquals("Lima", city.getText());
        // With no argument, refresh reaches every bound control, so city now reads Cusco.
        onEdt(() -> { ctl.refresh(); return null; });
        assertEquals("Cusco", city.getText());

        // The list is changed before the event because the control re-reads items on each event;
        // the event then carries only "pen" while the text shows the whole list, [pen].
        ctl.getItems().add("pen");
        onEdt(() -> { ctl.getPropertyBindingSupport().fireItemAdded("items", "pen"); return null; });
        // events keeps arrival order, so its last entry is the item event just fired.
        ItemPropertyChangeEvent added = (ItemPropertyChangeEvent) items.events.get(items.events.size() - 1);
        assertSame(ItemPropertyChangeEvent.ADDED, added.getStatus());
        assertEquals("pen", added.getItemValue());
        assertEquals("[pen]", items.getText());
    }

    /** Rules: a change fires only under a registered name, then also to regex keys; item events match exactly. */
    @Test
    public void changeEventsFollowTheKeyRules() {
        // The test itself is the source bean; no page or controller is involved.
        PropertyBindingSupport support = new PropertyBindingSupport(this);
        List<String> heard = new ArrayList<>();
        support.addPropertyChangeListener("entity.*", e -> heard.add("entity.* " + e.getPropertyName()));
        support.addPropertyChangeListener("entity.name", e -> heard.add("entity.name " + e.getPropertyName()));
        // Registered under a null key; none of the assertions below expect it to hear anything.
        support.addPropertyChangeListener(null, e -> heard.add("null key"));

        // No listener is registered under exactly entity.age, and the test expects that even the
        // entity.* regex key then hears nothing.
        support.firePropertyChange("entity.age", 1, 2);
        assertTrue(heard.isEmpty());
        support.firePropertyChange("entity.name", "Ann", "Bob");
        // Expected order: the exact-name listener first, then the regex key; the null-key listener
        // stays silent.
        assertEquals(List.of("entity.name entity.name", "entity.* entity.name"), heard);

        heard.clear();
        // Item events match keys exactly, so neither entity.* nor entity.name hears entity.items.
        support.fireItemAdded("entity.items", 0);
        assertTrue(heard.isEmpty());

        // After close, even a change under a registered name reaches no listener.
        support.close();
        support.firePropertyChange(new PropertyChangeEvent(this, "entity.name", null, null));
        assertTrue(heard.isEmpty());
    }

    /** setProperty styles every control of the current page whose name matches the regex. */
    @Test
    public void setPropertyStylesControlsByNameRegex() throws Exception {
        // The regex matches entity.name and entity.city but not items; the style string holds
        // three name:value pairs separated by semicolons.
        onEdt(() -> { ctl.setProperty("entity\\..*", "enabled:false;editable:false;visible:false"); return null; });
        for (String name : new String[] {"entity.name", "entity.city"}) {
            BoundField f = find(host, name);
            assertFalse(f.isEnabled() || f.isEditable() || f.isVisible());
        }
        BoundField items = find(host, "items");
        // items does not match, so it keeps all three defaults.
        assertTrue(items.isEnabled() && items.isEditable() && items.isVisible());
    }

    /** Error paths: styling before a page is attached throws; unknown styles and values are skipped. */
    @Test
    public void styleErrorsAreSkippedOrReported() {
        try {
            // This controller was never passed to PageController.createInstance, and setProperty
            // is expected to throw with exactly this message.
            new PersonController().setProperty(".*", "enabled:false");
            fail("no page controller is attached");
        } catch (RuntimeException expected) {
            assertEquals("PageController is not yet attached", expected.getMessage());
        }

        JPanel panel = new JPanel();
        // colour is unknown, enabled has no value and enabled:no is not a boolean, so the panel
        // stays enabled; VISIBLE:false still hides it, so style names match regardless of case.
        ComponentUtils.applyStyle(panel, "colour:red;enabled;editable:false;enabled:no;VISIBLE:false");
        assertTrue(panel.isEnabled());
        assertFalse(panel.isVisible());
    }
}
