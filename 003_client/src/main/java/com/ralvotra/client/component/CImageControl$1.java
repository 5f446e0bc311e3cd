/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralvotra.client.component;

class CImageControl$1 {
}
