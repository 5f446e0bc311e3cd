package com.ralvotra.client.nb;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    /** Runs the start-up once, through the installer the module system creates. */
    static synchronized JFrame start() throws Exception {
        if (main == null) main = start(SharedClassObject.findObject(NBModuleInstaller.class, true), "", "cannot install");
        return main;
    }

    /**
     * restored(), then a window manager event on the EDT (where the startup module is looked up
     * through the context class loader, with the given folder before the service file), then the
     * main window opening; the error dialog that this shows is answered.
     */
    private static JFrame start(NBModuleInstaller installer, String services, String error) throws Exception {
        installer.restored();
        int from = EVENTS.size();
        JFrame frame = onEdt(() -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(new ClassLoader(loader) {
                public Enumeration<URL> getResources(String name) throws IOException {
                    return super.getResources(name.endsWith("AbstractStartupModule") ? services + name : name);
                }
            });
            WindowManager.getDefault().createWorkspace("start" + from, "start");
            Thread.currentThread().setContextClassLoader(loader);
            return (JFrame) WindowManager.getDefault().getMainWindow();
        });
        assertFalse(EVENTS.subList(from, EVENTS.size()).contains("run"));
        UserDriver.Answer answer = press("Error", "OK");
        onEdt(() -> {
            frame.setVisible(true);
            // a window opens once only: a later start replays the event
            if (main != null) frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_OPENED));
            return null;
        });
        assertEquals(error, answer.await());
        onEdt(() -> null);
        return frame;
    }

    /** N1: init on the first event, run when the main window opens, every module installed. */
    @Test
    public void startupModuleRunsWhenTheMainWindowOpensAndInstallsEveryModule() throws Exception {
        JFrame frame = start();
        int at = EVENTS.indexOf("init");
        assertEquals(Arrays.asList("init", "run", "install first", "install second"), EVENTS.subList(at, at + 4));
        assertEquals(frame, FirstModule.installedWith);
        assertTrue(NBModuleInstaller.isStartupModuleDispatched());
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

    /**
     * With no startup provider the installer's own module titles the main window and installs the
     * modules; a startup module whose run fails is reported and the main window is disposed.
     */
    @Test
    public void builtInStartupModuleAndFailingRun() throws Exception {
        JFrame frame = start();
        Set<WindowListener> kept = new HashSet<>(Arrays.asList(frame.getWindowListeners()));
        try {
            int from = EVENTS.size();
            start(new NBModuleInstaller(), "none/", "cannot install");
            assertEquals("Ralvotra Platform Support", frame.getTitle());
            assertEquals(Arrays.asList("install first", "install second"), EVENTS.subList(from, EVENTS.size()));

            start(new NBModuleInstaller(), "run-fails/", "cannot run");
            assertFalse(onEdt(frame::isDisplayable));
        } finally {
            onEdt(() -> {
                for (WindowListener l : frame.getWindowListeners())
                    if (!kept.contains(l)) frame.removeWindowListener(l);
                return null;
            });
        }
    }

    public static class Startup extends AbstractStartupModule {
        public void init() { EVENTS.add("init"); }
        public void run() throws Exception {
            EVENTS.add("run");
            loadModules();
        }
        public void dispose() { EVENTS.add("dispose"); }
    }

    public static class FailingStartup extends AbstractStartupModule {
        public void run() throws Exception { throw new Exception("cannot run"); }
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
