/*
 * Checks ResourceFinder lookups on the class path and ServiceUtils lookups of Greeter providers
 * listed under META-INF/services. The ResourceFinder lookups cover an icon, a missing icon, a
 * single resource, and folder entries matched by a regular expression, both in a directory and
 * inside a jar.
 */
package com.ralvotra.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.IServiceHandler;
import com.ralvotra.client.ISignature;
import com.ralvotra.client.UserDriver;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Class-path resources and service providers from META-INF/services. */
public class ResourcesTest {

    /** The service the test registers in META-INF/services: one greeter per language. */
    public abstract static class Greeter implements IServiceHandler {
        private final String language;

        Greeter(String language) { this.language = language; }

        /**
         * Matches only the exact language code; a null value gives false.
         */
        public boolean accept(Object value) { return language.equals(value); }
    }

    public static class English extends Greeter {
        public English() { super("en"); }
    }

    public static class Spanish extends Greeter {
        public Spanish() { super("es"); }
    }

    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    @Test
    public void resourceFinderFindsIconsAndFolderEntries() throws Exception {
        assertEquals(4, ResourceFinder.getIcon("finder/dot.png").getIconWidth());
        // A missing icon gives null, not an exception.
        assertNull(ResourceFinder.getIcon("finder/none.png"));
        assertTrue(ResourceFinder.getResource("finder/dot.png").toString().endsWith("finder/dot.png"));

        List<URL> files = ResourceFinder.getResourcesIn("finder", ".*\\.png");
        assertEquals(1, files.size());
        assertTrue(files.get(0).toString().endsWith("finder/dot.png"));
        // The second argument is a regex, so the dot is escaped. The folder is inside a library
        // jar, so this covers listing jar entries and opening one.
        List<URL> inJar = ResourceFinder.getResourcesIn("org/apache/commons/beanutils/", "PropertyUtils\\.class");
        assertEquals(1, inJar.size());
        assertTrue(inJar.get(0).openStream().read() >= 0);
    }

    @Test
    public void serviceUtilsFindsProvidersFromMetaInfServices() {
        // English is expected as the single provider, and the total is two.
        assertTrue(ServiceUtils.getProvider(Greeter.class) instanceof English);
        assertEquals(2, ServiceUtils.getProviders(Greeter.class).size());
        assertTrue(ServiceUtils.getServiceHandler(Greeter.class, "es") instanceof Spanish);
        // No greeter accepts "fr", so null comes back rather than an exception.
        assertNull(ServiceUtils.getServiceHandler(Greeter.class, "fr"));
        assertNull(ServiceUtils.getProvider(ISignature.class));
    }
}
