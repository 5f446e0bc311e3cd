/*
 * AbstractActivity that adds nothing, so it registers and unregisters exactly as its parent does.
 */
package com.ralvotra.client.android;

public class UIActivity extends AbstractActivity 
{
}
