/*
 * Marker interface with no members.
 */
package com.ralvotra.client;

public interface ISubContainer {
}
