/*
 * Page contract with a single initialize method that takes a UIController.
 */
package com.ralvotra.client;

public interface IPage {
    void initialize(UIController uiController);
}
