/*
 * Supplies the permission names that PermissionManager checks requests against.
 */
package com.ralvotra.client.security;

public interface IPermissionHandler {
    String[] getPermissions();
}
