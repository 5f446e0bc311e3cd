/*
 * Defines four distinct int codes, 0 through 3, one per kind of change.
 */
package com.ralvotra.client.updates;

public interface Status {
	public final static int NO_CHANGE = 0;
	public final static int CREATE = 1;
	public final static int MODIFY = 2;
	public final static int REMOVE = 3;
	
}
