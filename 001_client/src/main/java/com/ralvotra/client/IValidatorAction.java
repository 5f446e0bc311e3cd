/*
 * Validator action with a target JComponent and a perform step that may throw.
 */
package com.ralvotra.client;

import javax.swing.JComponent;

public interface IValidatorAction {
    JComponent getComponent();
    void perform() throws Exception;
}
