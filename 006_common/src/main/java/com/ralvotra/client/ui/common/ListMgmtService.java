/*
 * Remote operations the list controller calls: fetch rows, read, remove.
 */
package com.ralvotra.client.ui.common;

public interface ListMgmtService {
    
    Object getList(String searchText, Object item);
    
    Object read(Object item) throws Exception;
    
    void remove(Object o) throws Exception;
}
