/*
 * Remote operations a single-record form calls through a proxy found by service name: read,
 * create, save, remove, approve.
 */
package com.ralvotra.client.ui.common;

public interface CRUDService {
    
    Object create(Object o) throws Exception;
    
    Object read(Object o) throws Exception;
        
    void remove(Object o) throws Exception;
    
    Object saveCreate(Object o) throws Exception;
    
    Object saveUpdate(Object o) throws Exception;
    
    Object approve(Object o) throws Exception;

}
