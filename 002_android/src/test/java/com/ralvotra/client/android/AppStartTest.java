/*
 * Starts the manifest's launcher activity under Robolectric and follows the AppLoader chain
 * through a shared log. FirstLoader has index 1 and keeps its caller in held instead of resuming,
 * so the chain pauses after it. The test then resumes by hand, and SecondLoader runs.
 * startLauncher is also used by DeviceManagerTest to get a started launcher.
 */
package com.ralvotra.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Synchronized list and a volatile field, since a loader may run off the test thread while the
     * test polls held.
     */
    static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    static volatile AppLoaderCaller held;

    /** The app's first loader (listed second in META-INF/services); keeps its caller instead of resuming. */
    public static class FirstLoader implements AppLoader {
        private AppLoaderCaller caller;
        public void setCaller(AppLoaderCaller caller) { this.caller = caller; }
        public int getIndex() { return 1; }
        public void load() {
            // Records whether it runs on the main looper; the test expects "first on ui".
            log.add(Looper.myLooper() == Looper.getMainLooper() ? "first on ui" : "first");
            held = caller;
        }
    }

    public static class SecondLoader implements AppLoader {
        private AppLoaderCaller caller;
        public void setCaller(AppLoaderCaller caller) { this.caller = caller; }
        public int getIndex() { return 2; }
        public void load() {
            log.add("second");
            // SecondLoader is last, so this resume finds nothing left and the chain ends.
            caller.resume();
        }
    }

    /** Starts the manifest's launcher activity and waits until the first loader has run. */
    static ActivityController<UIStartActivity> startLauncher() throws Exception {
        log.clear();
        held = null;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UIStartActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<UIStartActivity> c = Robolectric.buildActivity(UIStartActivity.class, intent).setup();
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so posted work
        // runs. It stops as soon as FirstLoader has set held.
        for (int i = 0; i < 500 && held == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c;
    }

    @Test
    public void launcherRegistersAndLoadsInIndexOrder() throws Exception {
        ActivityController<UIStartActivity> c = startLauncher();
        String key = UIStartActivity.class.getName();
        assertSame(c.get(), DeviceManager.getInstance().find(key));
        assertSame(c.get(), UIStartActivity.getCurrent());
        // Only the first loader has run, because it did not resume.
        assertEquals(Arrays.asList("first on ui"), log);
        held.resume();
        assertEquals(Arrays.asList("first on ui", "second"), log);
        c.pause().stop().destroy();
        // The destroyed activity was the registered one, so its onDestroy removed it.
        assertNull(DeviceManager.getInstance().find(key));
    }
}
