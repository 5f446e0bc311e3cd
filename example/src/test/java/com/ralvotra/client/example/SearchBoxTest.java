package com.ralvotra.client.example;

import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;
import com.ralvotra.client.nb.UITopComponent;
import com.ralvotra.client.nb.action.ISearchableAction;
import com.ralvotra.client.nb.action.SearchableActionPool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * N6: the search box (the presenter that the platform puts in its toolbar, here in the window of
 * the example's tab) sends Enter's text to every ISearchableAction provider: this module's, which
 * hands it to the example tab, and the one below (test META-INF/services). F12 focuses the box.
 */
public class SearchBoxTest {

    static final List<String> SEARCHED = new ArrayList<>();

    @Test
    public void enterSendsTheTextToEveryProviderAndF12FocusesTheBox() throws Exception {
        UserDriver.dismissNotice();
        Container tab = onEdt(() -> {
            new ExampleModule().install();
            Container c = (Container) UITopComponent.Registry.get(ExampleModule.screen.getPreferredID()).getComponent();
            c.add(new SearchableActionPool().getToolbarPresenter(), BorderLayout.NORTH);
            c.validate();
            return c;
        });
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
        onEdt(() -> { UITopComponent.Registry.get(ExampleModule.screen.getPreferredID()).close(); return null; });
    }

    private static Component focusOwner() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    public static class Recorder implements ISearchableAction {
        public void performAction(String searchText) { SEARCHED.add(searchText); }
    }
}
