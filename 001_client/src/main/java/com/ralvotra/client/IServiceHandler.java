/*
 * Handler that reports through accept whether it takes a given value.
 */
package com.ralvotra.client;

public interface IServiceHandler {
    boolean accept(Object value);
}
