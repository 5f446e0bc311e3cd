/*
 * Combines several InputVerifiers into one: verify passes only if every registered verifier
 * passes, checked in insertion order and stopping at the first failure, and an empty list passes.
 */
package com.ralvotra.client.component;

import java.util.ArrayList;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class InputVerifierProxy extends InputVerifier {

    private List<InputVerifier> verifiers = new ArrayList();
    private boolean processing;

    public InputVerifierProxy() {}

    public void add(InputVerifier iv) {
        if (iv != null) verifiers.add(iv);
    }

    public void remove(InputVerifier iv) {
        if (iv != null) verifiers.remove(iv);
    }

    public boolean verify(JComponent input) {
        // A nested call made while a check is running is refused rather than re-entering the
        // verifiers; finally clears the flag even when a verifier throws.
        if (processing) return false;
        if (verifiers.isEmpty()) return true;

        try {
            processing = true;
            for (InputVerifier iv : verifiers) {
                if (!iv.verify(input)) return false;
            }
            return true;
        } catch(RuntimeException rex) {
            throw rex;
        } finally {
            processing = false;
        }
    }

}
