package com.ralvotra.client.control.beans.editor;

import java.beans.PropertyEditorSupport;

/**
 * Offers the constants of getEnumClass() by name, and writes the chosen one as
 * Class.CONSTANT in generated code, e.g. com.ralvotra.client.util.TextCase.NONE.
 */
public abstract class AbstractEnumPropertyEditor extends PropertyEditorSupport {
    
    protected abstract Class getEnumClass();
    
    public String[] getTags() {
        Object[] constants = getEnumClass().getEnumConstants();
        String[] names = new String[constants.length];
        for (int i=0; i<constants.length; i++) {
            names[i] = ((Enum) constants[i]).name();
        }
        return names;
    }
    
    /**
     * A null value has no text.
     */
    public String getAsText() {
        return (getValue() != null ? ((Enum) getValue()).name() : null);
    }
    
    /**
     * A name that is not a constant throws IllegalArgumentException.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        setValue(Enum.valueOf(getEnumClass(), text));
    }
    
    public String getJavaInitializationString() {
        return (getValue() != null ? getEnumClass().getName() + "." + getAsText() : "null");
    }
    
}
