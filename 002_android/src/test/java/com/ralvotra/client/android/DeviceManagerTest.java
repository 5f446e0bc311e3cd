/*
 * Checks DeviceManager with Robolectric activities: lookup by class name, closeAll with an
 * excepted activity, and showActivity on a registered and an unknown class.
 */
package com.ralvotra.client.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    public static class Screen extends UIActivity {}
    public static class Kept extends UIActivity {}
    /**
     * finish throws, to show that closeAll drops such an activity from the registry anyway.
     */
    public static class Failing extends UIActivity {
        public void finish() { throw new IllegalStateException("finish fails"); }
    }

    @Test
    public void closeAllKeepsStartAndExceptedAndDropsFailing() throws Exception {
        DeviceManager dm = DeviceManager.getInstance();
        ActivityController<UIStartActivity> start = AppStartTest.startLauncher();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // A second Screen of the same class; find is still expected to return the first.
        Screen again = Robolectric.buildActivity(Screen.class).setup().get();
        ActivityController<Kept> kept = Robolectric.buildActivity(Kept.class).setup();
        Robolectric.buildActivity(Failing.class).setup();
        assertSame(screen, dm.find(Screen.class.getName()));
        assertNull(dm.find(""));
        ActivityController<Screen> top = Robolectric.buildActivity(Screen.class).setup();
        top.get().onBackPressed();
        // This Screen is not the registered one, so AbstractActivity.onDestroy leaves the entry
        // and find still returns screen.
        top.pause().stop().destroy();
        assertSame(screen, dm.find(Screen.class.getName()));

        // Expected result: the registered Screen is finished, the unregistered again is not,
        // Failing is dropped despite its throwing finish, and kept and the launcher stay.
        dm.closeAll(kept.get());
        assertTrue(screen.isFinishing());
        assertFalse(again.isFinishing());
        assertNull(dm.find(Screen.class.getName()));
        assertNull(dm.find(Failing.class.getName()));
        assertSame(kept.get(), dm.find(Kept.class.getName()));
        assertSame(start.get(), dm.find(UIStartActivity.class.getName()));
        assertFalse(start.get().isFinishing());
        start.pause().stop().destroy();
        kept.pause().stop().destroy();
    }

    @Test
    public void showActivityBringsToFrontOrReportsUnknown() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).create().start();
        // Created and started but not resumed, so its window is not active until showActivity
        // brings it forward.
        assertFalse(screen.get().getWindow().isActive());
        DeviceManager.getInstance().showActivity(Screen.class);
        assertTrue(screen.get().getWindow().isActive());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured to read the not-found message and restored in finally, even if
        // the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            DeviceManager.getInstance().showActivity(Kept.class);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains(Kept.class.getName() + "' UIActivity not found"));
        screen.pause().stop().destroy();
    }
}
