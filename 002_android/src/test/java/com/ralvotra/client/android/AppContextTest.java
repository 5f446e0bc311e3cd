/*
 * Checks that the singleton's context is a DeviceAppContext and that its env map is the same
 * object on every call, so a value put in is read back later.
 */
package com.ralvotra.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void applicationContextKeepsItsEnv() {
        AppContext context = UIApplication.getInstance().getAppContext();
        assertTrue(context instanceof DeviceAppContext);
        context.getEnv().put("server", "localhost");
        assertEquals("localhost", UIApplication.getInstance().getAppContext().getEnv().get("server"));
    }
}
