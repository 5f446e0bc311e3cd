/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralvotra.client.component.explorer;

class XExplorerComponent$1 {
}
