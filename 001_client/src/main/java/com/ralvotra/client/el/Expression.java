/*
 * Evaluates a BeanShell expression whose ${property} placeholders read nested properties of a
 * bean. Construction and setText rewrite the text once, mapping each distinct property path to an
 * interpreter variable. Each eval then reads every mapped path from the given object through
 * PropertyUtils, binds the values and runs the rewritten text in this expression's own
 * interpreter, which Functions preloads with script functions.
 */
package com.ralvotra.client.el;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

public class Expression  
{
    private String exprText;
    private String text;

    private Object bean;
    private Interpreter interpreter;
    /**
     * Grows for every placeholder replaced, repeats included, so a new variable name never repeats
     * an earlier one.
     */
    private int counter = 0;
    private Map<String,String> variables;

    public Expression(String text, Object bean) {
        this(text, bean, Functions.createInterpreter());
    }
    
    private Expression(String text, Object bean, Interpreter interpreter) {
        variables = new HashMap();
        this.text = text; 
        this.bean = bean; 
        this.interpreter = interpreter; 
        parseText(text);
    }
    
    public Expression createExpression( String text ) {
        return createExpression( text, bean );
    }

    public Expression createExpression( String text, Object bean ) {
        return new Expression( text, bean, Functions.createInterpreter() );
    }
    
    public void setText(String text) {
        if( text == null ) text = ""; 
        // Null becomes empty, and the text is reparsed only when it differs from the current text.
        if( this.text != null && text != null && !this.text.equals(text) ) 
        {
            this.text = text;
            parseText(text);
        }
    }
    
    public Object eval() throws EvalError {
        return eval(bean);
    }
    
    public Object eval(Object userObject) throws EvalError {
        // The argument becomes the stored bean, so a later eval() reuses it; a null object returns
        // null without evaluating.
        bean = userObject; 
        if( bean == null ) return null;
        
        Iterator keys = variables.keySet().iterator();
        while( keys.hasNext() ) {
            Object key = keys.next();
            if(key == null) continue;
            
            String var = variables.get(key); 
            Object value = null; 
            try {
                // A property that cannot be read binds null instead of failing the evaluation.
                value = PropertyUtils.getNestedProperty( userObject, key.toString() );
            }
            catch(Exception ignore) {
            }
            interpreter.set(var, value); 
        }
        return interpreter.eval( exprText );
    }
    
    public boolean evalBoolean() {
        try {
            // A non-Boolean or null result, or any evaluation error, yields false.
            Boolean b = (Boolean) eval();
            return b.booleanValue();
        }
        catch(Exception ex) {
            return false; 
        }
    }
    
    public boolean evalBoolean(Object userObject) {
        try {
            Boolean b = (Boolean) eval( userObject );
            return b.booleanValue();
        }
        catch(Exception ex) {
            return false; 
        }        
    }
    
    // replaces each ${property} placeholder with an interpreter variable bound to the bean's property value
    private void parseText(String text){
        StringBuffer buff = new StringBuffer(text);
        // Placeholders may hold only letters, digits, underscores and dots; any other ${...} text
        // stays literal.
        Pattern p = Pattern.compile("\\$\\{[a-zA-Z0-9_.]{1,}\\}");       
        boolean hasmore = true;
        do { 
            hasmore = false; 

            Matcher m = p.matcher(buff);
            // Each pass replaces one match and then rescans from the start; with counter 0, ${a} +
            // ${b} > ${a} becomes var0 + var1 > var0, reusing var0, and counter ends at 3.
            if( m.find() ) {
                String group =  m.group();
                String property = group.substring(2, group.length()-1);
                String varName = "var"+counter;
                if( variables.containsKey(property) ) {
                    varName = variables.get(property);                    
                }
                else {
                    variables.put(property, varName);
                }
                
                try {
                    Object value = PropertyUtils.getNestedProperty(bean, property);
                    interpreter.set( varName, value ); 
                }
                catch(Exception ignore) {;} 
                
                buff.replace(m.start(), m.end(), varName);
                hasmore = true; 
                counter++;
            }
        }
        while( hasmore );        
        
        exprText = buff.toString(); 
    }
}
