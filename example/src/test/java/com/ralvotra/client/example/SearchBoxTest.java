package com.ralvotra.client.example;

import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;
import com.ralvotra.client.nb.UITopComponent;
import com.ralvotra.client.nb.action.ISearchableAction;
import com.ralvotra.client.nb.action.SearchableActionPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * N6: the search box (the presenter that the platform puts in its toolbar, here in the window of
 * the example's tab) sends Enter's text, or its button's, to every ISearchableAction provider:
 * this module's, which hands it to the example tab, and the one below (test META-INF/services).
 * F12 focuses the box. N4, N5: the tab's default button is Add; Ctrl+W on a changed tab asks first.
 */
public class SearchBoxTest {

    static final List<String> SEARCHED = new ArrayList<>();

    @Test
    public void enterOrTheButtonSearchesF12FocusesAndCtrlWOnAChangedTabAsks() throws Exception {
        UserDriver.dismissNotice();
        Container tab = onEdt(() -> {
            new ExampleModule().install();
            Container c = (Container) UITopComponent.Registry.get(ExampleModule.screen.getPreferredID()).getComponent();
            Component page = new SearchableActionPool().getToolbarPresenter();
            c.add(page, BorderLayout.NORTH);
            c.validate();
            // as the platform's toolbar rebuilds its rows: the removal drops the box's pending resize event
            c.remove(page);
            c.add(page, BorderLayout.NORTH);
            c.validate();
            return c;
        });
        assertSame(UserDriver.find(tab, "add"), SwingUtilities.getRootPane(tab).getDefaultButton());
        Component name = UserDriver.find(tab, "entity.name");
        for (int i = 0; i < 100 && onEdt(SearchBoxTest::focusOwner) != name; i++) Thread.sleep(50);
        key(name, KeyEvent.VK_F12, 0);
        Component box = null;
        for (int i = 0; i < 100 && (box = onEdt(SearchBoxTest::focusOwner)) == name; i++) Thread.sleep(50);
        assertTrue("F12 focuses the search box", box != name && tab.isAncestorOf(box));

        UserDriver.type(box, "osa");
        key(box, KeyEvent.VK_ENTER, 0);
        onEdt(() -> null);
        assertEquals(List.of("OSA"), SEARCHED);
        assertEquals("Osaka", ExampleModule.screen.getEntity().getCity());

        // a click at the box's right end, on its button
        Window w = SwingUtilities.getWindowAncestor(box);
        Point p = SwingUtilities.convertPoint(box, box.getWidth() - 8, box.getHeight() / 2, w);
        onEdt(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                w.dispatchEvent(new MouseEvent(w, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(List.of("OSA", "OSA"), SEARCHED);

        onEdt(name::requestFocusInWindow);
        UserDriver.waitFor(() -> focusOwner() == name);
        UserDriver.type(name, "Ada");
        key(name, KeyEvent.VK_ENTER, 0);
        UserDriver.Answer no = press("Confirmation", "No");
        key(name, KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK);
        no.await();
        assertNotNull(UITopComponent.Registry.get(ExampleModule.screen.getPreferredID()));
        UserDriver.Answer yes = press("Confirmation", "Yes");
        key(name, KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK);
        yes.await();
        assertNull(UITopComponent.Registry.get(ExampleModule.screen.getPreferredID()));
    }

    private static Component focusOwner() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    public static class Recorder implements ISearchableAction {
        public void performAction(String searchText) { SEARCHED.add(searchText); }
    }
}
