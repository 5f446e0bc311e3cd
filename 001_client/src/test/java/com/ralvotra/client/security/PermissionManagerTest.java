/*
 * Checks the PermissionManager singleton. With no handler set, any name is granted. Once a handler
 * supplies names, only exact, case-sensitive matches pass.
 */
package com.ralvotra.client.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Permissions are granted with no handler, then only by exact name. */
public class PermissionManagerTest {

    private final PermissionManager manager = PermissionManager.getInstance();

    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    @After
    public void noHandler() {
        // Clears the handler on the shared singleton so the next test starts with none.
        manager.setPermissionHandler(null);
    }

    @Test
    public void handlerGrantsOnlyItsPermissions() {
        assertTrue(manager.hasPermission("delete"));

        manager.setPermissionHandler(() -> new String[] {"view"});
        assertTrue(PermissionManager.getInstance().hasPermission("view"));
        assertFalse(manager.hasPermission("delete"));
        assertFalse(manager.hasPermission("View"));
        // Empty and null names still pass while a handler is set.
        assertTrue(manager.hasPermission(""));
        assertTrue(manager.hasPermission(null));
    }
}
