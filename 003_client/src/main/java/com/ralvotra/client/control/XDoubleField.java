/*
 * A numeric field whose text document is a DoubleDocument and whose values are reported as
 * doubles.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.DoubleDocument;

public class XDoubleField extends AbstractNumberControl {
    
    private double doubleValue;
    
    protected AbstractNumberDocument createDocument() {
        return new DoubleDocument();
    }

    /**
     * A null value falls back to the doubleValue field, which starts at 0.0.
     */
    protected Number getPrimitiveValue(Number value) {
        return (value != null? value.doubleValue(): doubleValue);
    }
    
}
