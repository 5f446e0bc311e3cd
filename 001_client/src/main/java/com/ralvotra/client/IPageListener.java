package com.ralvotra.client;

/**
 * Page lifecycle callbacks: load and activate receive an action, deactivate and complete receive
 * an outcome.
 */
public interface IPageListener {
    void onload(String action);
    void onactivate(String action);
    void ondeactivate(String outcome);
    void oncomplete(String outcome);    
}
