/*
 * Shows Screen controllers as platform tabs through UITopComponent.show and reads each tab back
 * from UITopComponent.Registry by the controller's preferred ID. Each test uses its own ID and
 * closes its tab at the end, which also drops the registry entry. Swing work runs through onEdt,
 * and confirmation dialogs are answered by UserDriver.press, which must be set up before the
 * action that opens them.
 */
package com.ralvotra.client.nb;

import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.IPage;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.action.CallableActionManager;

import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/** Controllers shown as platform tabs through UITopComponent (the window system of a plain JVM). */
public class UITopComponentTest {

    /**
     * Runs before every test, so each one starts only after UserDriver has dismissed the library's
     * notice.
     */
    @Before
    public void dismissNotice() throws Exception {
        UserDriver.dismissNotice();
    }

    /** N3: one tab per preferred ID, docked in the controller's mode, following renames and titles. */
    @Test
    public void showOpensOneTabPerPreferredIdInItsModeAndFollowsTheController() throws Exception {
        // The constructor sets the title to the ID plus " title", so the tab's display name is
        // expected to be "n3 title".
        Screen ui = new Screen("n3", "editor");
        TopComponent tab = show(ui);
        assertEquals("n3 title", tab.getDisplayName());
        assertSame(WindowManager.getDefault().findMode("editor"), WindowManager.getDefault().findMode(tab));

        // A second controller with the same preferred ID but another mode gets the existing tab
        // back, and only one opened tab is named "n3".
        assertSame(tab, show(new Screen("n3", "default")));
        assertEquals(1, TopComponent.getRegistry().getOpened().stream().filter(t -> "n3".equals(t.getName())).count());

        // Renaming re-keys the registry: the old ID no longer resolves, and the new one maps to
        // the same tab. updateTitle copies the controller's title to the tab.
        onEdt(() -> {
            ui.id = "n3 renamed";
            ui.updatePreferredID();
            ui.setTitle("retitled");
            ui.updateTitle();
            return null;
        });
        assertNull(UITopComponent.Registry.get("n3"));
        assertSame(tab, UITopComponent.Registry.get("n3 renamed").getComponent());
        assertEquals("retitled", tab.getDisplayName());
        onEdt(tab::close);
        assertNull(UITopComponent.Registry.get("n3 renamed"));
    }

    /** N4: activation sets the default button, tells the callable actions, focuses the default field. */
    @Test
    public void activationSetsDefaultButtonNotifiesActionsAndFocuses() throws Exception {
        // A one-element array lets the lambda store the objects it is told about, since a lambda
        // cannot assign a local variable.
        Object[][] notified = new Object[1][];
        CallableActionManager.Instance.add(objects -> notified[0] = objects);
        Screen ui = new Screen("n4", "default");
        TopComponent tab = show(ui);
        // The Page is found as the ancestor of its named text field.
        Page page = (Page) SwingUtilities.getAncestorOfClass(Page.class, findField(tab));
        assertSame(page.ok, SwingUtilities.getRootPane(tab).getDefaultButton());
        assertArrayEquals(new Object[] {ui}, notified[0]);
        // Focus arrives asynchronously, so this polls every 50 ms for up to 100 tries, about 5
        // seconds, before asserting.
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != page.field; i++)
            Thread.sleep(50);
        assertSame(page.field, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
        // Removes the recording listener so that later activations do not write to this test's
        // array.
        CallableActionManager.Instance.removeAll();
        onEdt(tab::close);
    }

    /** N5: closing a dirty controller asks first (No keeps the tab); Ctrl+W closes it. */
    @Test
    public void dirtyCloseAsksAndCtrlWCloses() throws Exception {
        Screen ui = new Screen("n5", "default");
        TopComponent tab = show(ui);
        ui.setDirty(true);
        // The "No" answer is armed before close() runs on the event thread, where the confirmation
        // opens.
        UserDriver.Answer no = press("Confirmation", "No");
        onEdt(() -> { ui.close(); return null; });
        assertEquals("Are you sure you want to cancel all the changes made?", no.await());
        assertTrue(tab.isOpened());

        UserDriver.Answer yes = press("Confirmation", "Yes");
        // Ctrl+W on the field closes the tab. The controller is still dirty, so it asks again, and
        // "Yes" lets it close.
        key(findField(tab), KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK);
        yes.await();
        assertFalse(tab.isOpened());
        // A completed close removes the registry entry and the controller's default page.
        assertNull(UITopComponent.Registry.get("n5"));
        assertNull(ui.getPage("default"));
    }

    /** A mode the window system does not know leaves the tab where tabs open by default. */
    @Test
    public void unknownModeStillOpens() throws Exception {
        // No mode named "no such mode" exists, so the tab opens anyway and findMode reports no
        // mode for it.
        TopComponent tab = show(new Screen("nowhere", "no such mode"));
        assertTrue(tab.isOpened());
        assertNull(WindowManager.getDefault().findMode(tab));
        onEdt(tab::close);
    }

    /**
     * show runs on the event thread, and the tab is taken from the registry entry keyed by the
     * screen's id field.
     */
    private static TopComponent show(Screen ui) throws Exception {
        return onEdt(() -> {
            UITopComponent.show(ui);
            return (TopComponent) UITopComponent.Registry.get(ui.id).getComponent();
        });
    }

    private static JTextField findField(TopComponent tab) {
        return UserDriver.find(tab, "field");
    }

    /**
     * id is left non-final so the N3 test can rename the controller.
     */
    public static class Screen extends UIController {
        String id;
        private final String mode;

        Screen(String id, String mode) {
            this.id = id;
            this.mode = mode;
            setTitle(id + " title");
        }

        protected Class<? extends JComponent> getDefaultPageClass() { return Page.class; }
        public String getPreferredID() { return id; }
        public String getMode() { return mode; }
    }

    public static class Page extends JPanel implements IPage {
        final JTextField field = new JTextField(10);
        final JButton ok = new JButton("OK");

        public Page() {
            field.setName("field");
            add(field);
            add(ok);
        }

        /**
         * Expects the PageContext to be set as a client property under PageContext.class before
         * initialize runs. The default button and focus field set here are what N4 checks.
         */
        public void initialize(UIController ui) {
            PageContext ctx = (PageContext) getClientProperty(PageContext.class);
            ctx.setDefaultButton(ok);
            ctx.setDefaultFocusComponent(field);
        }
    }
}
