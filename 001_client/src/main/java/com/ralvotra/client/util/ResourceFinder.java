/*
 * Looks up icons, URLs, streams and folder listings on the classpath through the thread's context
 * class loader, or through this class's own loader when there is none. Each static call builds a
 * new ResourceFinderImpl to do the work. getResourcesIn lists entries under a named folder in
 * every matching jar or directory. It can narrow the list with a Filter or a regular expression
 * applied to each entry name relative to that folder.
 */
package com.ralvotra.client.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ResourceFinder {
    
    public static ImageIcon getIcon(String name) {
        // Null or empty names return null without reaching the class loader.
        if(name==null || name.length()==0) return null;

        return new ResourceFinderImpl().getIcon(name);
    }
    
    public static URL getResource(String name) throws Exception{
        return new ResourceFinderImpl().getResource(name);
    }
    
    public static InputStream getResourceAsStream(String name) throws Exception{
        return new ResourceFinderImpl().getResourceAsStream(name);
    }
    
    public static List<URL> getResources(String name) throws Exception{
        return new ResourceFinderImpl().getResources(name);
    }
    
    public static List<URL> getResourcesIn(String name) throws Exception {
        // The cast selects the Filter overload; a null filter accepts every entry.
        return getResourcesIn(name, (Filter)null);
    }
    
    /**
     * The regex must match the whole relative name, as String.matches requires, so "png" does not
     * accept "a.png" but ".*png" does.
     */
    public static List<URL> getResourcesIn(String name, final String regex) throws Exception {
        Filter filter = new Filter() {
            public boolean accept(String name) {
                return name.matches(regex);
            }
        };
        return getResourcesIn(name, filter);
    }
    
    public static List<URL> getResourcesIn(String name, Filter filter) throws Exception {
        return new ResourceFinderImpl().getResourcesIn(name, filter);
    }
    
    //<editor-fold defaultstate="collapsed" desc="  ResourceFinderImpl  ">
    static class ResourceFinderImpl {
        
        private Logger logger;
        /**
         * Captured per instance; the constructor falls back to the class's own loader when this is
         * null.
         */
        private ClassLoader loader = Thread.currentThread().getContextClassLoader();
        
        ResourceFinderImpl() {
            if(loader == null) {
                loader = getClass().getClassLoader();
            }
            logger = Logger.getLogger( getClass().getName() );
        }
        
        public ImageIcon getIcon(String name) {
            try {
                // Class loaders take names without a leading slash. On a miss, Class.getResource
                // is tried with "/" prepended so the name resolves from the classpath root.
                URL url = loader.getResource(name);
                if(url == null) {
                    url = getClass().getResource("/" + name);
                }
                // A missing resource gives null, and so does any exception, which is logged at
                // info level.
                return (url == null? null : new ImageIcon(url));
            } catch(Exception ex) {
                logger.info(ex.getMessage());
                return null;
            }
        }
        
        public URL getResource(String name) throws Exception {
            return loader.getResource(name);
        }
        
        public InputStream getResourceAsStream(String name) throws Exception {
            return loader.getResourceAsStream(name);
        }
        
        public List<URL> getResources(String name) throws Exception{
            List<URL> list = new ArrayList();
            Enumeration en = loader.getResources(name);
            while(en.hasMoreElements()){
                list.add((URL)en.nextElement());
            }
            return list;
        }
        
        /**
         * URLs with schemes other than jar: and file: are skipped. When a folder appears in
         * several jars or directories, their matches are merged in the loader's order.
         */
        public List<URL> getResourcesIn(String name, Filter filter) throws Exception {
            List<URL> list = new ArrayList();
            Enumeration en = loader.getResources(name);            
            while(en.hasMoreElements()) {
                URL url = (URL) en.nextElement();
                String path = url.toString();
                if( path.startsWith("jar:") ) {
                    list.addAll( getResourcesInJar(name, url, filter));
                    
                } else if( path.startsWith("file:") ) {
                    list.addAll( getResourcesInFile(name, url, filter));
                }
            }
            return list;
        }
        
        /**
         * Example: name "icons/" found at jar:file:app.jar!/icons/ turns entry "icons/a.png" into
         * remainder "a.png" and the URL jar:file:app.jar!/icons/a.png. Only the name prefix is
         * tested, so entries in nested folders match too. The folder entry itself is also listed
         * with an empty remainder unless the filter rejects it.
         */
        private List<URL> getResourcesInJar(String name, URL url, Filter filter) throws IOException {
            String path = url.toString();

            List<URL> list = new ArrayList();
            JarURLConnection conn = (JarURLConnection) url.openConnection();
            Enumeration en = conn.getJarFile().entries();
            while(en.hasMoreElements()) {
                String entryName = en.nextElement().toString();
                if(entryName.startsWith(name)) {
                    String remainder = entryName.substring(name.length());
                    boolean accepted = true;
                    if(filter !=null) accepted = filter.accept(remainder);
                    if(accepted) list.add(new URL(path + remainder));
                }
            }
            return list;
        }
        
        private List<URL> getResourcesInFile(String name, URL url, Filter filter) throws Exception {
            List<URL> list = new ArrayList();
            // Lists only the directory's direct children, subfolders included. Each one is
            // filtered by its simple name.
            File dir = new File(url.toURI());
            File[] files = dir.listFiles();
            for(File f: files) {
                boolean accepted = true;
                if(filter !=null) accepted = filter.accept(f.getName());
                if(accepted) list.add(f.toURL());
            }
            return list;
        }
        
    }
    //</editor-fold>
    
    private ResourceFinder(){}

    /**
     * The default accepts every name; subclass it and override accept to narrow getResourcesIn.
     */
    public static class Filter {
        public boolean accept(String name) {
            return true;
        }
    }
}
