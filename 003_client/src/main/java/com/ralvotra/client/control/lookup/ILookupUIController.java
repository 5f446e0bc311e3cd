/*
 * An empty interface that declares no methods.
 */
package com.ralvotra.client.control.lookup;

public interface ILookupUIController {
}
