/*
 * Builds BeanShell interpreters preloaded with script functions found on the classpath. When the
 * class loads, each META-INF/expression/.registry resource visible to the context class loader is
 * read line by line. Each line names a script under META-INF/expression/, whose text is kept in a
 * static list. Each createInterpreter call makes a new interpreter and evaluates every stored
 * script into it, so each interpreter gets its own copy of the definitions.
 */
package com.ralvotra.client.el;

import bsh.EvalError;
import bsh.Interpreter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

class Functions 
{
    private static List functionList;
    static {        
        functionList = new ArrayList(); 
        // The scripts are read once per class load, so registry changes made later are not picked
        // up.
        functionList.addAll( loadFunctionRegistry() ); 
    }
    
    private Functions() {} 
    
    
    public static Interpreter createInterpreter() {
        return new Functions().createInterpreter0(); 
    } 
    
    private static List loadFunctionRegistry() {
        List results = new ArrayList();

        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader(); 
            // getResources returns the registry from every jar or directory on the path, so
            // several libraries can each contribute scripts.
            Enumeration en = loader.getResources("META-INF/expression/.registry");
            while( en.hasMoreElements() ) {
                java.net.URL url = (java.net.URL)en.nextElement(); 
                loadURL(url, results, loader); 
            }

        }
        catch(Exception ex) {
            ex.printStackTrace(); 
        }
        return results; 
    }
        
    private static void loadURL(java.net.URL url, List results, ClassLoader loader) {    
        BufferedReader reader = null;
        String line = null;
        try{
            reader = new BufferedReader( new InputStreamReader( url.openStream() )); 
            while ((line = reader.readLine()) != null ) {
                try {
                    InputStream stream = loader.getResourceAsStream("META-INF/expression/"+ line ); 
                    // A registry line naming a resource that does not exist is skipped without any
                    // message.
                    if(stream != null) {
                        results.add( convertStreamToText( stream ));
                    }
                }
                catch(Exception readEx) {
                    readEx.printStackTrace(); 
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace(); 
        }
        finally {
            // If openStream failed, reader is null, and the exception from close is swallowed.
            try { reader.close(); } catch(Exception ign){;} 
        }
    }    
    
    private static String convertStreamToText( InputStream in ) {
        StringBuffer buff = new StringBuffer(); 
        BufferedReader reader = null;
        String line = null;
        try{
            reader = new BufferedReader( new InputStreamReader(in) ); 
            while ((line = reader.readLine()) != null ) {
                // Lines are joined with \n and the final line terminator is dropped.
                if(buff.length() > 0) buff.append("\n"); 
                buff.append( line ); 
            } 
        }
        catch(Exception e) {
            e.printStackTrace(); 
        }
        finally {
            try { reader.close(); } catch(Exception ign){;} 
        }

        return buff.toString();                     
    }
    
    
    private Interpreter createInterpreter0() {
        Interpreter it = new Interpreter();
        Iterator iter = functionList.iterator(); 
        while( iter.hasNext()) {
            try {
                it.eval(iter.next().toString());
            }
            catch(EvalError ex) {
                ex.printStackTrace(); 
            }
        }
        return it; 
    }
}
