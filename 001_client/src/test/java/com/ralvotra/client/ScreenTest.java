/*
 * Exercises controllers as screens: named pages built by a PageController, dialogs from UIDialog,
 * page switching with its listener calls, popups over one controller, plain containers with extra
 * bound parts, default focus and the error paths. Dialog tests open their windows through
 * invokeLater, then locate, close and answer them from the test thread with UserDriver's dialog,
 * close and press. Anything that touches pages or components runs through onEdt.
 */
package com.ralvotra.client;

import static com.ralvotra.client.UserDriver.close;
import static com.ralvotra.client.UserDriver.dialog;
import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Screens: named pages, dialogs, page switching, popups and hosting in any container. */
public class ScreenTest {

    @Before
    public void notice() throws Exception {
        // Every test here builds a controller, so the licence notice must be out of the way first.
        UserDriver.dismissNotice();
    }

    /** The controller names its page classes; each page is built once and handed the controller. */
    @Test
    public void controllerBuildsItsNamedPages() throws Exception {
        PersonController ctl = new PersonController();
        PageController pc = PageController.createInstance(new JPanel(), ctl, null);
        // The default page is an instance of the class getDefaultPageClass returns.
        assertTrue(onEdt(() -> pc.getPage("default")) instanceof PersonController.PersonPage);
        JComponent detail = onEdt(() -> pc.getPage("detail"));
        // Each page is expected to carry its registered name as its component name.
        assertEquals("detail", detail.getName());
        assertSame(ctl, ((PersonController.DetailPage) detail).initializedWith);
        // A second request returns the same instance, so a page is built once and then kept.
        assertSame(detail, onEdt(() -> pc.getPage("detail")));
    }

    /** A dialog shows the page under the controller's title; X asks canClose, then confirms a dirty close. */
    @Test
    public void dialogShowsPageAndClosesAfterConfirmingDirtyChanges() throws Exception {
        PersonController ctl = new PersonController();
        ctl.setTitle("Person");
        // invokeLater leaves the test thread free to wait for the dialog and drive it.
        SwingUtilities.invokeLater(() -> UIDialog.show(ctl));
        Dialog d = dialog("Person");
        assertEquals("Ann", UserDriver.<BoundField>find(d, "entity.name").getText());

        // setTitle alone is not expected to change the window; updateTitle pushes the new title to
        // the dialog.
        ctl.setTitle("Person: Ann");
        onEdt(() -> { ctl.updateTitle(); return null; });
        assertEquals("Person: Ann", d.getTitle());

        ctl.closable = false;
        close(d);
        // canClose answered false, so the closing event leaves the dialog showing.
        assertTrue(d.isShowing());

        ctl.closable = true;
        ctl.setDirty(true);
        // Armed before the close so that the background thread is already watching when the
        // Confirmation dialog for the dirty controller opens.
        UserDriver.Answer no = press("Confirmation", "No");
        close(d);
        // await returns the text the confirmation showed; answering No keeps the dialog open.
        assertEquals("Are you sure you want to cancel all the changes made?", no.await());
        assertTrue(d.isShowing());

        UserDriver.Answer yes = press("Confirmation", "Yes");
        close(d);
        yes.await();
        // Yes disposes the dialog, and getPage then returns null, so closing also drops the
        // controller's pages.
        assertFalse(d.isDisplayable());
        assertNull(ctl.getPage("default"));
    }

    /** A dialog shown with exitOnClose ends the program when it closes. */
    @Test
    public void dialogWithExitOnCloseExitsWhenClosed() throws Exception {
        PersonController ctl = new PersonController();
        ctl.setTitle("Exit");
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        // System.exit is recorded and turned into a SecurityException so the test JVM keeps
        // running; checkPermission is overridden to allow every other operation.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {}
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit caught by the test");
            }
        });
        try {
            // This overload with three true flags is the one the test expects to exit when its
            // dialog closes.
            SwingUtilities.invokeLater(() -> UIDialog.show(ctl, null, true, true, true));
            close(dialog("Exit"));
            // An empty event-thread task waits until the work queued by the close has run, before
            // the manager is restored.
            onEdt(() -> null);
        } finally {
            // Restored in finally so that later tests run under the previous manager.
            System.setSecurityManager(before);
        }
        // Exactly one exit call, with status 0.
        assertEquals(List.of(0), exits);
    }

    /** Switching pages unbinds the old page, binds the new one, and calls the listener in order. */
    @Test
    public void switchingPagesCallsListenerInOrder() throws Exception {
        PersonController ctl = new PersonController();
        List<String> calls = new ArrayList<>();
        ctl.setPageListener(new IPageListener() {
            public void onload(String page) { calls.add("load " + page); }
            public void onactivate(String page) { calls.add("activate " + page); }
            public void ondeactivate(String page) { calls.add("deactivate " + page); }
            public void oncomplete(String page) { calls.add("complete " + page); }
        });
        JPanel host = new JPanel(new BorderLayout());
        PageController pc = PageController.createInstance(host, ctl, null);
        // Four switches in one event-thread task: show default, go to detail, back to default,
        // then detail again.
        onEdt(() -> { pc.setPage("default"); ctl.setPage("detail"); ctl.gotoDefaultPage(); ctl.setPage("detail"); return null; });
        // load is expected once per page, on its first showing; switching back to a page already
        // built gives only deactivate, activate and complete.
        assertEquals(List.of("load default", "activate default", "complete default",
                "deactivate default", "load detail", "activate detail", "complete detail",
                "deactivate detail", "activate default", "complete default",
                "deactivate default", "activate detail", "complete detail"), calls);

        // Taken from the kept default page while detail is the page on screen.
        BoundField defaultName = find(pc.getPage("default"), "entity.name");
        ctl.getEntity().setName("Bob");
        onEdt(() -> { ctl.refresh(); return null; });
        assertEquals("Bob", UserDriver.<BoundField>find(host, "entity.name").getText());
        // The default page is unbound while detail shows, so refresh never reaches its control and
        // it keeps Ann.
        assertEquals("Ann", defaultName.getText());
        // Only the current page sits in the host; a switch replaces it rather than adding to it.
        assertEquals(1, host.getComponentCount());
    }

    /** A popup shows another page over the same controller; closing it leaves the controller alive. */
    @Test
    public void popupShowsAnotherPageOfTheSameController() throws Exception {
        PersonController ctl = new PersonController();
        ctl.setTitle("Person");
        SwingUtilities.invokeLater(() -> UIDialog.show(ctl));
        Dialog main = dialog("Person");
        // popup shows the detail page in its own dialog titled Edit, again through invokeLater.
        SwingUtilities.invokeLater(() -> ctl.popup("Edit", "detail"));
        Dialog edit = dialog("Edit");
        // The detail page holds only the name control.
        assertNull(find(edit, "entity.city"));
        assertEquals("Ann", UserDriver.<BoundField>find(edit, "entity.name").getText());

        close(edit);
        assertFalse(edit.isDisplayable());
        ctl.getEntity().setCity("Cusco");
        // The popup is gone but the controller still works: refresh updates the main dialog's city
        // control.
        onEdt(() -> { ctl.refresh(); return null; });
        assertEquals("Cusco", UserDriver.<BoundField>find(main, "entity.city").getText());

        // the user clicks back into the first dialog, which makes it the controller's window again
        onEdt(() -> { find(main, "entity.city").requestFocus(); return null; });
        // Polls up to 100 times, 50 ms apart, about five seconds, until the focus request has made
        // the main dialog active.
        for (int i = 0; i < 100 && !main.isActive(); i++) Thread.sleep(50);
        close(main);
        assertFalse(main.isDisplayable());
    }

    /** A plain container hosts the controller; extra parts bind with bindPortion, renamed controls with rebind. */
    @Test
    public void plainContainerHostsControllerAndBindsPortions() throws Exception {
        PersonController ctl = new PersonController();
        JPanel host = new JPanel(new BorderLayout());
        PageController pc = PageController.createInstance(host, ctl, null);
        onEdt(() -> { pc.setPage("default"); return null; });
        BoundField name = find(host, "entity.name");
        assertEquals("Ann", name.getText());

        BoundField extra = new BoundField("entity.age");
        JPanel portion = new JPanel();
        portion.add(extra);
        // A control outside any page; bindPortion hooks it to the same controller.
        onEdt(() -> { pc.bindPortion(portion); return null; });
        ctl.getEntity().setAge(31);
        // The unescaped dot is a regex wildcard, which still matches the literal dot in
        // entity.age.
        onEdt(() -> { ctl.refresh("entity.age"); return null; });
        assertEquals("31", extra.getText());
        onEdt(() -> { pc.unbindPortion(portion); return null; });
        ctl.getEntity().setAge(32);
        onEdt(() -> { ctl.refresh(); return null; });
        // After unbindPortion the control hears nothing, so it keeps 31 although age is now 32.
        assertEquals("31", extra.getText());

        name.setName("entity.city");
        // Renaming alone changes nothing; after rebind the control is expected to follow its new
        // name, so it now shows the city, Lima.
        onEdt(() -> { pc.rebind(); ctl.refresh("entity.city"); return null; });
        assertEquals("Lima", name.getText());
    }

    /** A default focus component whose window is not the active one is asked for the focus once, not over and over. */
    @Test
    public void defaultFocusInAWindowThatIsNotActiveIsNotRetried() throws Exception {
        PersonController ctl = new PersonController();
        // Built on the event thread; setFocusableWindowState(false) below keeps this frame from
        // ever becoming the active window.
        JFrame frame = onEdt(() -> new JFrame("not active"));
        PageController pc = PageController.createInstance(frame.getContentPane(), ctl, null);
        // An array, so the anonymous subclass can increment the count.
        int[] grabs = {0};
        JTextField field = new JTextField(5) {
            public void grabFocus() { grabs[0]++; super.grabFocus(); }
        };
        JPanel page = new JPanel();
        page.add(field);
        // Registers a page built by the test under a name; its PageContext is then read back from
        // the client property keyed by PageContext.class.
        pc.registerPage("focus", page);
        ((PageContext) page.getClientProperty(PageContext.class)).setDefaultFocusComponent(field);
        try {
            onEdt(() -> { frame.setFocusableWindowState(false); frame.setVisible(true); pc.setPage("focus"); return null; });
            // Five empty event-thread tasks give any repeated focus request time to run; exactly
            // one grab is expected.
            for (int i = 0; i < 5; i++) onEdt(() -> null);
            assertEquals(1, grabs[0]);
        } finally {
            // Disposed in finally so the frame does not outlive a failed assertion.
            onEdt(() -> { frame.dispose(); return null; });
        }
    }

    /** Error paths: no default page class, an unknown page name, a page whose initialize fails and one whose binding fails. */
    @Test
    public void pageErrorsAreReported() throws Exception {
        try {
            // Building a controller without a default page class is expected to throw
            // NullPointerException at once.
            new UIController() {
                protected Class<? extends JComponent> getDefaultPageClass() { return null; }
            };
            fail("a controller needs a default page class");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("requires a default page class"));
        }

        PersonController ctl = new PersonController();
        JPanel host = new JPanel(new BorderLayout());
        PageController pc = PageController.createInstance(host, ctl, null);
        try {
            // getPage is expected to reject a name that was never registered.
            onEdt(() -> pc.getPage("missing"));
            fail("an unknown page name");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("Page 'missing' not defined"));
        }
        // Runs twice: each attempt is expected to call initialize and fail the same way, so a
        // failed page is not kept, and the host stays empty.
        for (int i = 0; i < 2; i++) {
            try {
                onEdt(() -> { pc.setPage("failing"); return null; });
                fail("a page whose initialize fails is neither shown nor kept");
            } catch (RuntimeException expected) {
                assertTrue(expected.getMessage().contains("cannot initialize"));
                assertEquals(0, host.getComponentCount());
            }
        }
        try {
            // BrokenPage binds entity.nickname, which Person lacks; the failure must leave nothing
            // in the host.
            onEdt(() -> { pc.setPage("broken"); return null; });
            fail("binding a property the controller lacks");
        } catch (RuntimeException expected) {
            assertEquals(0, host.getComponentCount());
        }
    }
}
