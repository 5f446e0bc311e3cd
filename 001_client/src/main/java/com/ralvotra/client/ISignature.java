/*
 * Signature contract whose only member is show.
 */
package com.ralvotra.client;

public interface ISignature {
    void show();
}
