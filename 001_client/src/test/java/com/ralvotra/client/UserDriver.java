package com.ralvotra.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: does what a user does with the screens (answers dialogs by pressing their
 * buttons, types into components, presses keys), so tests run through the real windows.
 */
public final class UserDriver {

    private static boolean noticeDismissed;

    private UserDriver() {}

    /**
     * Loads UIController, whose licence notice ("Unregistered") shows once per JVM, and
     * presses its OK button. Every test that builds a controller calls this first.
     */
    public static synchronized void dismissNotice() throws Exception {
        if (noticeDismissed) return;
        Answer ok = press("Warning", "OK");
        Class.forName("com.ralvotra.client.UIController");
        String msg = ok.await();
        if (msg == null || !msg.contains("Unregistered")) throw new AssertionError("notice not shown: " + msg);
        noticeDismissed = true;
    }

    /** A pending answer to a dialog that is expected to open. */
    public static final class Answer {
        private final Thread thread;
        private final AtomicReference<String> message = new AtomicReference<>();
        private final AtomicReference<Throwable> error = new AtomicReference<>();

        private Answer(Thread thread) { this.thread = thread; }

        /** Waits until the dialog was answered and gives the text it showed. */
        public String await() throws Exception {
            thread.join(20000);
            if (thread.isAlive()) { thread.interrupt(); throw new AssertionError("no dialog was answered"); }
            if (error.get() != null) throw new AssertionError(error.get());
            return message.get();
        }
    }

    /**
     * In the background, waits for a visible dialog with this title and presses the button
     * with this text, as a user would. Call it before the action that opens the dialog.
     */
    public static Answer press(String title, String button) {
        Answer[] holder = new Answer[1];
        Thread t = new Thread(() -> {
            try {
                long end = System.currentTimeMillis() + 15000;
                while (System.currentTimeMillis() < end) {
                    AbstractButton b = onEdt(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                                AbstractButton found = findButton(w, button);
                                if (found != null) {
                                    holder[0].message.set(text(w));
                                    return found;
                                }
                            }
                        }
                        return null;
                    });
                    if (b != null) {
                        SwingUtilities.invokeLater(b::doClick);
                        return;
                    }
                    Thread.sleep(50);
                }
                holder[0].error.set(new AssertionError("no dialog '" + title + "' with a button '" + button + "'"));
            } catch (Throwable ex) {
                holder[0].error.set(ex);
            }
        }, "press " + title + "/" + button);
        holder[0] = new Answer(t);
        t.setDaemon(true);
        t.start();
        return holder[0];
    }

    /**
     * Waits until a dialog with this title shows and is the active window, as a new dialog becomes,
     * and gives it (one closed a moment ago may still count as active, so it must be showing too).
     */
    public static Dialog dialog(String title) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Dialog d = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && w.isActive() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
                return null;
            });
            if (d != null) return d;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog '" + title + "' became active");
    }

    /** Waits up to 15 seconds until the condition, read on the event thread, holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (onEdt(condition)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("waited for a condition that never held");
    }

    /** Clicks the window's close button (X): the window gets the closing event a window manager sends. */
    public static void close(Window w) throws Exception {
        onEdt(() -> {
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }

    private static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && child.isShowing() && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static String text(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return String.valueOf(((JOptionPane) child).getMessage());
            if (child instanceof Container) {
                String s = text((Container) child);
                if (s != null) return s;
            }
        }
        return null;
    }

    /** Types the text into the component key by key, as the keyboard delivers it. */
    public static void type(Component c, String text) throws Exception {
        onEdt(() -> {
            for (char ch : text.toCharArray())
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
            return null;
        });
    }

    /** Presses and releases a key (e.g. KeyEvent.VK_ENTER) on the component. */
    public static void key(Component c, int keyCode, int modifiers) throws Exception {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /** Runs on the event dispatch thread and waits for the result; errors are rethrown. */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return task.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try { result.set(task.call()); } catch (Exception ex) { error.set(ex); }
            });
        } catch (InvocationTargetException ex) {
            throw new Exception(ex.getCause());
        }
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Finds the visible component with this name under the container. */
    public static <T extends Component> T find(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName())) return (T) child;
            if (child instanceof Container) {
                T t = find((Container) child, name);
                if (t != null) return t;
            }
        }
        return null;
    }
}
