package com.ralvotra.client.component.text;

/**
 * Text field for one kind of number: the subclass supplies the document that reads it and the
 * conversion to its primitive form.
 */
public abstract class AbstractNumberField extends AbstractPlainTextField {
    
    public AbstractNumberField() {
        super();
    }
    
    public AbstractNumberField(boolean withSystemEvents) {
        super(withSystemEvents);
    }
    
    protected abstract AbstractNumberDocument createDocument();
    
    protected abstract Number getPrimitiveValue(Number value);
    
    /**
     * The typed number, or null when the field is empty.
     */
    public Number getValue() {
        return ((AbstractNumberDocument) getDocument()).getValue();
    }
    
    public void setValue(Number value) {
        ((AbstractNumberDocument) getDocument()).setValue(value);
    }
}
