/*
 * Marker subtype of IBoundControl that adds no members of its own.
 */
package com.ralvotra.client;

public interface IActionControl extends IBoundControl {
}
