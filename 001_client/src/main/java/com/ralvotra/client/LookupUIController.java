/*
 * Controller for picking a value: it holds the selected value and reports cancellation until
 * approve runs.
 */
package com.ralvotra.client;

abstract public class LookupUIController extends UIController {

    private Object selectedValue;
    /**
     * Starts true, so closing without approve counts as cancelled.
     */
    private boolean cancel = true;

    public LookupUIController() {}

    public Object getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(Object selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void approve() {
        super.close();
        cancel = false;
    }

    boolean isCancel() {
        return cancel;
    }
    
}
