package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.waitFor;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UIDialog;
import com.ralvotra.client.UserDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.rules.ExternalResource;

/**
 * Test rule: dismisses the licence notice, shows a controller's screen in a non-modal dialog, as a
 * caller does, works its controls with the mouse and keyboard as a user does, and closes it.
 */
public final class ControlScreen extends ExternalResource {

    public Dialog window;
    private UIController controller;

    protected void before() throws Exception {
        UserDriver.dismissNotice();
    }

    protected void after() {
        try {
            if (controller != null) onEdt(() -> { controller.close(); return null; });
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Shows the controller's default page under this title and waits until its dialog is active. */
    public <C extends UIController> C show(C controller, String title) throws Exception {
        List<Window> before = windows();
        controller.setTitle(title);
        onEdt(() -> { UIDialog.show(controller, null, true, false); return null; });
        this.controller = controller;
        window = opened(title, before);
        waitFor(window::isActive);
        return controller;
    }

    /** The windows open now, to tell a dialog opened later from them. */
    public static List<Window> windows() throws Exception {
        return Arrays.asList(onEdt(Window::getWindows));
    }

    /** Waits for a dialog with this title that was not open before (one closed a moment ago may still count as active). */
    public static Dialog opened(String title, List<Window> before) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && !before.contains(w) && title.equals(((Dialog) w).getTitle())) found[0] = (Dialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** The control of this name on the current page. */
    public <T extends Component> T find(String name) throws Exception {
        T c = onEdt(() -> UserDriver.find(window, name));
        if (c == null) throw new AssertionError("no control named " + name);
        return c;
    }

    /** The parts of this type inside a control (its lists, fields, buttons), in the order they were added. */
    public static <T extends Component> List<T> parts(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(parts((Container) child, type));
        }
        return found;
    }

    /** The button with this text inside the container. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : parts(c, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks into the component (its window becomes active again after a message) and waits until it has the focus. */
    public static void focus(Component c) throws Exception {
        onEdt(() -> { c.requestFocus(); return null; });
        waitFor(c::isFocusOwner);
    }

    /** Moves the mouse to this point of the component and clicks the left button there. */
    public static void click(Component c, Point p, int modifiers) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, now, modifiers, p.x, p.y, 0, false, MouseEvent.NOBUTTON));
            int down = modifiers | InputEvent.BUTTON1_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, down, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Clicks the row of the list that shows this text (with Ctrl: adds it to the selection). */
    public static void clickRow(JList list, String text, int modifiers) throws Exception {
        Rectangle r = onEdt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (text.equals(String.valueOf(list.getModel().getElementAt(i)))) return list.getCellBounds(i, i);
            throw new AssertionError("no row " + text);
        });
        click(list, new Point(r.x + r.width / 2, r.y + r.height / 2), modifiers);
    }

    /** Opens the combo's drop-down and clicks the item that shows this text. */
    public static void choose(JComboBox combo, String text) throws Exception {
        JList list = onEdt(() -> {
            combo.showPopup();
            return ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
        });
        clickRow(list, text, 0);
    }

    /** The texts the list shows, top to bottom. */
    public static List<String> rows(JList list) throws Exception {
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) rows.add(String.valueOf(list.getModel().getElementAt(i)));
            return rows;
        });
    }


    /** Waits until the events queued so far, and those they queue, have run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) onEdt(() -> null);
    }
}
