/*
 * Parses text with Double.valueOf and returns null on failure or when the text contains d or f in
 * either case, letters Double.valueOf would accept, as in "1.5f".
 */
package com.ralvotra.client.component.text;

public class DoubleDocument extends AbstractNumberDocument {

    protected Number decode(String value){
        try{
            if ( value.toLowerCase().indexOf('d') >= 0 ) {
                return null;
            }
            if ( value.toLowerCase().indexOf('f') >= 0 ) {
                return null;
            }
            return Double.valueOf(value);
        }catch(Exception ex){
            return null;
        }
    }

}
