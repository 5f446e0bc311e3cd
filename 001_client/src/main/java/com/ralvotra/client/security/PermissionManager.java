/*
 * Keeps one lazily created shared instance that answers permission checks by exact, case-sensitive
 * match against the names its installed handler returns. Without a handler, or for a null or empty
 * name, every check passes.
 */
package com.ralvotra.client.security;

public final class PermissionManager {
    
    private static PermissionManager instance;
    public static PermissionManager getInstance() {
        if(instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }
    
    private IPermissionHandler handler;
    
    private PermissionManager() {}
    
    public void setPermissionHandler(IPermissionHandler handler) {
        this.handler = handler;
    }
    
    public boolean hasPermission(String permission) {
        if(handler == null) {
            return true;
        } else {
            if(permission == null || permission.length() == 0) {
                return true;
            }
            
            // The handler's array and its entries must be non-null here.
            for(String s: handler.getPermissions()) {
                if(s.equals(permission)) {
                    return true;
                }
            }
            return false;
        }
    }
}
