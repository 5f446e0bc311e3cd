package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.dialog;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.waitFor;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UIDialog;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.util.TextCase;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Test helper: the user's steps on 003's screens (open, enter text, click, right-click, choose
 * from a popup), beside UserDriver's dialog answers, typing and keys; and the two controls the
 * test pages use most.
 */
public final class UserSteps {

    private UserSteps() {}

    /** A text field bound to the property, as the pages here declare them: no case change, 8 columns. */
    public static XText field(String name) {
        XText text = new XText();
        text.setName(name);
        text.setTextCase(TextCase.NONE);
        text.setColumns(8);
        return text;
    }

    /** A button that calls the controller method named by onclick. */
    public static XButton button(String name, String text, String onclick) {
        XButton b = new XButton();
        b.setName(name);
        b.setText(text);
        b.setOnclick(onclick);
        return b;
    }

    /** Shows the controller's default page in a non-modal dialog under this title and waits until it is active. */
    public static Dialog open(UIController ctl, String title) throws Exception {
        ctl.setTitle(title);
        onEdt(() -> { UIDialog.show(ctl, null, true, false); return null; });
        return dialog(title);
    }


    /** Waits until the window is the active one, clicking into it as a user would. */
    public static void activate(Window w) throws Exception {
        onEdt(() -> { w.toFront(); w.requestFocus(); return null; });
        waitFor(w::isActive);
    }

    /** Focuses the field (clicking into its window again while a closing dialog still holds the focus), types the text and presses Enter, which commits it. */
    public static void enter(JComponent field, String text) throws Exception {
        for (int i = 0; i < 100 && !onEdt(field::isFocusOwner); i++) {
            if (i % 10 == 0) {
                activate(SwingUtilities.getWindowAncestor(field));
                onEdt(field::requestFocusInWindow);
            }
            Thread.sleep(50);
        }
        assertTrue(field.getName() + " gets the focus", onEdt(field::isFocusOwner));
        UserDriver.type(field, text);
        UserDriver.key(field, KeyEvent.VK_ENTER, 0);
        onEdt(() -> null);
    }

    /** Presses Alt with a letter on the component; unlike UserDriver.key, the key press carries the letter, as a keyboard's does. */
    public static void alt(Component c, char letter) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            int code = KeyEvent.getExtendedKeyCodeForChar(letter);
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, InputEvent.ALT_DOWN_MASK, code, letter));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, InputEvent.ALT_DOWN_MASK, code, letter));
            return null;
        });
    }

    /** Clicks the button and lets what it queued on the event thread run. */
    public static void click(AbstractButton b) throws Exception {
        onEdt(() -> { b.doClick(); return null; });
        onEdt(() -> null);
    }

    /** Clicks (count times in a row) with the left or right mouse button at a point of the component. */
    public static void mouse(Component c, Point p, int count, boolean right) throws Exception {
        int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        int down = right ? InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        int up = right ? InputEvent.META_DOWN_MASK : 0;
        onEdt(() -> {
            for (int n = 1; n <= count; n++) {
                long now = System.currentTimeMillis();
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, down, p.x, p.y, n, false, button));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, up, p.x, p.y, n, right, button));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, up, p.x, p.y, n, false, button));
            }
            return null;
        });
        onEdt(() -> null);
    }

    /** Presses the left button at one point of the component, drags through the others, and releases at the last. */
    public static void drag(Component c, Point... points) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            int down = InputEvent.BUTTON1_DOWN_MASK;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, down, points[0].x, points[0].y, 1, false, MouseEvent.BUTTON1));
            for (int i = 1; i < points.length; i++)
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, now, down, points[i].x, points[i].y, 0, false, MouseEvent.NOBUTTON));
            Point last = points[points.length - 1];
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, last.x, last.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        onEdt(() -> null);
    }

    /** Clicks the middle of a tree row. */
    public static void clickRow(JTree tree, int row, int count, boolean right) throws Exception {
        Rectangle r = onEdt(() -> tree.getRowBounds(row));
        mouse(tree, new Point(r.x + r.width / 2, r.y + r.height / 2), count, right);
    }

    /** The texts of the tree's visible rows, top to bottom. */
    public static List<String> rows(JTree tree) throws Exception {
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < tree.getRowCount(); i++) rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
            return rows;
        });
    }

    /** Chooses the item with this text in the popup menu that is open, and closes the menu. */
    public static void choose(String text) throws Exception {
        JMenuItem item = onEdt(() -> {
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
                if (e instanceof JPopupMenu)
                    for (Component c : ((JPopupMenu) e).getComponents())
                        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
            return null;
        });
        assertTrue("a popup menu offers " + text, item != null);
        click(item);
        onEdt(() -> { MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
    }

}
