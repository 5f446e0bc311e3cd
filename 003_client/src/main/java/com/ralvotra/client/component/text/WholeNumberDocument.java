/*
 * A number document that parses text through the static valueOf(String) of a chosen Number class,
 * Integer when none is given, looked up once by reflection here and called by decode.
 */
package com.ralvotra.client.component.text;

import java.lang.reflect.Method;

public class WholeNumberDocument 
        extends AbstractNumberDocument
{
    //<editor-fold defaultstate="collapsed" desc="  Fields  ">
    
    private Class<? extends Number> factoryClass;
    private Method factoryMethod;
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="  Constructors  ">
    
    public WholeNumberDocument(Class<? extends Number> factoryClass)
    {
        setFormat(null);
        
        this.factoryClass = (factoryClass != null)?factoryClass:Integer.class;
        
        try
        {
            // If the class has no such method, the exception is ignored and factoryMethod stays
            // null.
            factoryMethod = this.factoryClass.getMethod("valueOf", String.class);
        }
        catch (Exception ignore) {}
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="  Getters/Setters  ">
    
    public Class<? extends Number> getFactoryClass()
    {
        return factoryClass;
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="  Protected methods (AbstractNumberDocument)  ">
    
    protected Number decode(String val)
    {
        try
        {
            // A static call, hence the null target; for Integer "42" gives 42, while any
            // exception, including a null factoryMethod, yields null.
            return (Number) factoryMethod.invoke(null, val);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    //</editor-fold>
}
