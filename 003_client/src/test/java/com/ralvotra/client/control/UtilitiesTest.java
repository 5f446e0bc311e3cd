/*
 * Tests of the client helpers that have no screen of their own: ObjectManager's publish-and-listen
 * by class, ActionDispatcher's delayed runs off the event thread, CallableActionManager's
 * broadcast of an action's objects, FocusGrabber's retries, Tooltip's placement, and a set of
 * small utility functions. ObjectManager.getInstance() and CallableActionManager.Instance are
 * reached statically, so the tests use separate classes (Integer, Number, Short) and call
 * removeAll so that one test's listeners do not hear another's objects. Tooltip and FocusGrabber
 * work is done on the event thread through onEdt, and the helper methods search every window for
 * showing tooltips.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.PersonController.Person;
import com.ralvotra.client.Tooltip;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.action.CallableActionManager;
import com.ralvotra.client.component.ActionDispatcher;
import com.ralvotra.client.component.FocusGrabber;
import com.ralvotra.client.component.ObjectManager;
import com.ralvotra.client.util.ColorUtils;
import com.ralvotra.client.util.CollectionUtils;
import com.ralvotra.client.util.CommonUtils;
import com.ralvotra.client.util.StreamUtils;
import com.ralvotra.client.util.TrimSpaceOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The programmer's helpers with no screen of their own. */
public class UtilitiesTest {

    /** ObjectManager reaches the listeners of exactly the published class; ActionDispatcher runs later off the event thread; CallableActionManager gets past a failing action. */
    @Test
    public void objectsAndActionsReachTheirListeners() throws Exception {
        List<Object> heard = new ArrayList<>();
        PropertyChangeListener integers = e -> heard.add("integer " + e.getNewValue());
        // Listeners are keyed by class: publishing 5 as Integer reaches this one but not the
        // Number listener, and after removal publishing 6 reaches none, leaving just "integer 5".
        ObjectManager.getInstance().addPropertyChangeListener(Integer.class, integers);
        ObjectManager.getInstance().addPropertyChangeListener(Number.class, e -> heard.add("number " + e.getNewValue()));
        ObjectManager.getInstance().publish(5, Integer.class);
        ObjectManager.getInstance().removePropertyChangeListener(Integer.class, integers);
        ObjectManager.getInstance().publish(6, Integer.class);
        assertEquals(List.of("integer 5"), heard);

        CountDownLatch ran = new CountDownLatch(1);
        // Starts at true so that the false asserted later can only come from the runnable itself;
        // a one-element array lets the lambda write it.
        boolean[] onEventThread = {true};
        // A null runnable must be accepted without preventing the run that follows.
        ActionDispatcher.run(null);
        ActionDispatcher.run(() -> { onEventThread[0] = SwingUtilities.isEventDispatchThread(); ran.countDown(); }, 20);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(false, onEventThread[0]);

        List<Object> notified = new ArrayList<>();
        // The first action throws; the second must still receive "saved" and 7, and removeAll
        // stops both from hearing later notifications in other tests.
        CallableActionManager.Instance.add(objects -> { throw new IllegalStateException("broken action"); });
        CallableActionManager.Instance.add(objects -> notified.addAll(Arrays.asList(objects)));
        CallableActionManager.Instance.notifyAction(new Object[]{"saved", 7});
        CallableActionManager.Instance.removeAll();
        assertEquals(List.of("saved", 7), notified);
    }

    /** A listener may remove itself while notified; a failing dispatched runnable leaves the dispatcher working. */
    @Test
    public void helpersOutliveTheirCallersFaults() throws Exception {
        List<Object> heard = new ArrayList<>();
        // The listener removes itself while it is being notified; publishing 2 afterwards must
        // reach nobody, so heard holds only 1.
        ObjectManager.getInstance().addPropertyChangeListener(Short.class, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                heard.add(e.getNewValue());
                ObjectManager.getInstance().removePropertyChangeListener(Short.class, this);
            }
        });
        ObjectManager.getInstance().publish((short) 1, Short.class);
        ObjectManager.getInstance().publish((short) 2, Short.class);
        assertEquals(List.of((short) 1), heard);

        // The latch needs both runnables, so the second, queued after the first one throws, must
        // still run.
        CountDownLatch ran = new CountDownLatch(2);
        ActionDispatcher.run(() -> { ran.countDown(); throw new IllegalStateException("broken runnable"); }, 0);
        ActionDispatcher.run(ran::countDown, 50);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /** FocusGrabber tries a field that cannot take focus twice, then leaves it. */
    @Test
    public void focusGrabberGivesUpOnADisabledField() throws Exception {
        int[] grabs = {0};
        JTextField field = onEdt(() -> {
            // Counts each grabFocus call; the field is disabled, so it cannot take the focus.
            JTextField f = new JTextField() {
                public void grabFocus() { grabs[0]++; super.grabFocus(); }
            };
            f.setEnabled(false);
            return f;
        });
        FocusGrabber.focusTo(field);
        // Ten empty trips through the event thread let any retries FocusGrabber queued run before
        // counting, and the test expects exactly 2 attempts.
        for (int i = 0; i < 10; i++) onEdt(() -> null);
        assertEquals(2, (int) onEdt(() -> grabs[0]));
    }

    /**
     * Walks each container depth first and adds every showing JToolTip, including ones nested
     * inside other containers.
     */
    private static List<JToolTip> showingTips(Container c, List<JToolTip> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof JToolTip && child.isShowing()) found.add((JToolTip) child);
            if (child instanceof Container) showingTips((Container) child, found);
        }
        return found;
    }

    private static List<JToolTip> showingTips() throws Exception {
        return onEdt(() -> {
            List<JToolTip> found = new ArrayList<>();
            // Looks through every window, since the tip may sit in a window of its own rather than
            // in the owner's frame.
            for (Window w : Window.getWindows()) showingTips(w, found);
            return found;
        });
    }

    /** Tooltip shows one tip at a time just below its owner, and hide takes it away. */
    @Test
    public void tooltipShowsBelowItsOwnerOneAtATime() throws Exception {
        UserDriver.dismissNotice();
        JLabel owner = onEdt(() -> {
            JFrame f = new JFrame("Tips");
            JLabel label = new JLabel("Amount");
            f.add(label);
            f.setSize(300, 200);
            f.setVisible(true);
            return label;
        });
        UserDriver.waitFor(owner::isShowing);
        Tooltip first = new Tooltip();
        first.setText("Too large");
        onEdt(() -> { first.show(owner); return null; });
        List<JToolTip> tips = showingTips();
        assertEquals(1, tips.size());
        assertEquals("Too large", tips.get(0).getTipText());
        Point at = onEdt(owner::getLocationOnScreen);
        // Expected spot: 2 pixels right of the owner's left edge and 2 below its bottom; with the
        // label at (100, 50) and 16 high, the tip would be at (102, 68).
        assertEquals(new Point(at.x + 2, at.y + owner.getHeight() + 2), onEdt(tips.get(0)::getLocationOnScreen));

        first.setText("Required");
        // Showing again with new text must replace the tip, not add a second one.
        onEdt(() -> { first.show(owner); return null; });
        tips = showingTips();
        assertEquals(1, tips.size());
        assertEquals("Required", tips.get(0).getTipText());
        onEdt(() -> { first.hide(); return null; });
        assertEquals(0, showingTips().size());
        // Disposes the frame so it does not linger in Window.getWindows() for later tests.
        onEdt(() -> { SwingUtilities.getWindowAncestor(owner).dispose(); return null; });
    }

    /** The small utilities compute what their callers rely on. */
    @Test
    public void utilitiesComputeTheirResults() throws Exception {
        assertEquals(2, CollectionUtils.indexOf(Arrays.asList(null, "x", "y"), "y"));
        // Null is searched for and found at index 0, yet -1 is expected, so a null target never
        // matches.
        assertEquals(-1, CollectionUtils.indexOf(Arrays.asList(null, "x"), null));
        assertEquals(new Color(255, 77, 77), ColorUtils.brighter(Color.RED, 30));
        // Each line, "\r\n" ended or not, comes back ending in "\n", and a null stream gives null
        // rather than an empty result.
        assertEquals("a\nb\n", StreamUtils.toString(new ByteArrayInputStream("a\r\nb".getBytes())).toString());
        assertNull(StreamUtils.toString(null));
        // ${name} and ${city} are filled from the Person, while ${nickname} adds nothing to the
        // result.
        assertEquals("Ann of Lima", CommonUtils.eval(new Person(), "${name} of ${city}${nickname}"));
        // Trims both ends and collapses the inner run of spaces, tab and newline to one space.
        assertEquals("a b", TrimSpaceOption.ALL.trim("  a \t\n b  "));
    }
}
