/*
 * A number control whose document is a BigDecimalDocument and whose value is passed through
 * unchanged as its primitive value.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.component.text.AbstractNumberDocument;
import com.ralvotra.client.component.text.BigDecimalDocument;

public class XBigDecimalField extends AbstractNumberControl
{
    protected AbstractNumberDocument createDocument() {
        return new BigDecimalDocument();
    }
    
    protected Number getPrimitiveValue(Number value) { 
        return value; 
    }
}
