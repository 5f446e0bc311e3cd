/*
 * Container contract with a single onbeforeScan hook.
 */
package com.ralvotra.client;

public interface IScannableContainer {
    void onbeforeScan();
}
