/*
 * A number field restricted to whole numbers through a WholeNumberDocument that reports values as
 * int. A non-null value is truncated (for example, a Double 12.9 becomes 12), and null falls back
 * to the intValue field.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.WholeNumberDocument;

public class XIntegerField extends AbstractNumberControl {
    
    private int intValue;
    
    protected AbstractNumberDocument createDocument() {
        return new WholeNumberDocument(Integer.class );
    }
    
    protected Number getPrimitiveValue(Number value) {
        return (value!= null ? value.intValue() : intValue);
    }    
    
}
