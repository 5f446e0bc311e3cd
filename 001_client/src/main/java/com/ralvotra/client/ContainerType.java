/*
 * Lists two container kinds: a top component and a dialog.
 */
package com.ralvotra.client;

public enum ContainerType {
    TOP_COMPONENT, 
    DIALOG 
}
