/*
 * Receives the search box text; every provider gets each search.
 */
package com.ralvotra.client.nb.action;

public interface ISearchableAction 
{
    public void performAction(String searchText); 
    
}
