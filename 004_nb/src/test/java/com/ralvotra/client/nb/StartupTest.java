package com.ralvotra.client.nb;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvotra.client.UserDriver;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;
import org.openide.util.SharedClassObject;
import org.openide.windows.WindowManager;

/**
 * Start-up and shut-down as the platform drives them: the module system restores the installer,
 * the window system fires its first event on the event thread, the main window opens and later
 * closes. The providers below are listed in this module's test META-INF/services.
 */
public class StartupTest {

    static final List<String> EVENTS = new ArrayList<>();
    private static JFrame main;

    /** Runs the start-up once: restored(), a window manager event on the EDT, the main window opening. */
    static synchronized JFrame start() throws Exception {
        if (main != null) return main;
        SharedClassObject.findObject(NBModuleInstaller.class, true).restored();
        main = onEdt(() -> {
            WindowManager.getDefault().createWorkspace("started", "started");
            return (JFrame) WindowManager.getDefault().getMainWindow();
        });
        assertEquals(Arrays.asList("init"), EVENTS);
        UserDriver.Answer error = press("Error", "OK");
        onEdt(() -> { main.setVisible(true); return null; });
        assertEquals("cannot install", error.await());
        onEdt(() -> null);
        return main;
    }

    /** N1: init on the first event, run when the main window opens, every module installed. */
    @Test
    public void startupModuleRunsWhenTheMainWindowOpensAndInstallsEveryModule() throws Exception {
        JFrame frame = start();
        assertEquals(Arrays.asList("init", "run", "install first", "install second"), EVENTS.subList(0, 4));
        assertEquals(frame, FirstModule.installedWith);
    }

    /** N2: closing the main window uninstalls the installed modules, closes tracked windows, disposes. */
    @Test
    public void closingTheMainWindowUninstallsClosesWindowsAndDisposes() throws Exception {
        JFrame frame = start();
        Window a = new Window("a"), b = new Window("b");
        int from = onEdt(() -> {
            a.open();
            b.open();
            int size = EVENTS.size();
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            return size;
        });
        List<String> after = EVENTS.subList(from, EVENTS.size());
        assertEquals(5, after.size());
        assertEquals(Arrays.asList("uninstall first", "uninstall second"), after.subList(0, 2));
        assertEquals(new HashSet<>(Arrays.asList("closed a", "closed b")), new HashSet<>(after.subList(2, 4)));
        assertEquals("dispose", after.get(4));
        assertFalse(a.isOpened() || b.isOpened());
    }

    public static class Startup extends AbstractStartupModule {
        public void init() { EVENTS.add("init"); }
        public void run() throws Exception {
            EVENTS.add("run");
            loadModules();
        }
        public void dispose() { EVENTS.add("dispose"); }
    }

    public static class FailingModule extends AbstractNBModule {
        public void install() throws Exception { throw new Exception("cannot install"); }
        public void uninstall() { EVENTS.add("uninstall failing"); }
    }

    /** Its uninstall fails after recording; the next module must still be uninstalled. */
    public static class FirstModule extends AbstractNBModule {
        static JFrame installedWith;
        public void install() {
            installedWith = mainWindow;
            EVENTS.add("install first");
        }
        public void uninstall() throws Exception {
            EVENTS.add("uninstall first");
            throw new Exception("cannot uninstall");
        }
    }

    public static class SecondModule extends AbstractNBModule {
        public void install() { EVENTS.add("install second"); }
        public void uninstall() { EVENTS.add("uninstall second"); }
    }

    static class Window extends AbstractNBWindowComponent {
        Window(String name) { setName(name); }
        protected void componentClosed() {
            super.componentClosed();
            EVENTS.add("closed " + getName());
        }
    }
}
