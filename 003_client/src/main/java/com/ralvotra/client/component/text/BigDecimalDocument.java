/*
 * Parses number text as BigDecimal. It returns null for text containing d or f in either case, for
 * null input, or when parsing fails.
 */
package com.ralvotra.client.component.text;

import java.math.BigDecimal;

public class BigDecimalDocument extends AbstractNumberDocument {
    
    protected Number decode(String value){
        try{
            if ( value.toLowerCase().indexOf('d') >= 0 ) {
                return null;
            }
            if ( value.toLowerCase().indexOf('f') >= 0 ) {
                return null;
            }
            return new BigDecimal(value);
        }catch(Exception ex){
            return null;
        }
    }

}
