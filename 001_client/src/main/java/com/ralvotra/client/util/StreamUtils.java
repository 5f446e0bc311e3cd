/*
 * Reads a whole stream into a StringBuffer line by line, using the platform default charset.
 */
package com.ralvotra.client.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {
    
    public static StringBuffer toString(InputStream in) throws Exception {
        BufferedReader reader = null;
        
        try {
            // A null stream returns null. The finally block's close then fails on the null reader,
            // and that error is ignored.
            if( in == null ) return null;
            reader = new BufferedReader(new InputStreamReader( in));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a trailing "\n", so "\r\n" endings
                // become "\n".
                sb.append( line + "\n");
            }
            return sb;            
        }catch(Exception ex) {
            throw ex;
        }
        finally {
            try { reader.close(); }catch(Exception ign){;}
        }
    }
    
    private StreamUtils() {
    }
    
}
