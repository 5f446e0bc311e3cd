/*
 * One slot of a masked input. Subclasses decide which characters it accepts. An empty slot holds
 * NULL_CHARACTER and displays the owning MaskDocument's placeholder in its place.
 */
package com.ralvotra.client.component.text;

public abstract class AbstractMaskCharacter {
    public static final char NULL_CHARACTER = ((char) 0);
    
    /**
     * Package-private; it must be non-null before getPlaceholderCharacter, or getDisplayChar on an
     * empty slot, is called.
     */
    MaskDocument document;
    private char value;
    public abstract boolean accept(char charvalue);
    
    public char getValue(){
        return value;
    }
    
    public void setValue(char charvalue){
       value = charvalue;  
    }
    
    public final char getPlaceholderCharacter(){
        return document.getPlaceholderCharacter();
    }

    /**
     * Tests the given character, not this slot's own value.
     */
    public boolean isNull(char value){
        return value == NULL_CHARACTER;
    }
    
    public boolean isEmpty(){
        return getValue() == NULL_CHARACTER;
    }
    
    public final char getDisplayChar(){
        char ch = getValue();
        return (ch == NULL_CHARACTER? getPlaceholderCharacter() : ch );       
    }
    
}
