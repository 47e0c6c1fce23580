/*
 * Checks two things in CookieSpecRegistry. A factory registered under one name is found whatever
 * the case of the lookup name, either directly or through a provider built from a request context;
 * an unknown name raises IllegalStateException. It also checks CookieOrigin's argument rules and
 * the text its toString prints.
 */
package cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.apache.http.message.BasicHttpRequest;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.Test;

public class CookieSpecRegistryTest {

    @Test
    public void registeredFactoryIsFoundByNameInAnyCaseAndThroughTheRequestParams() {
        // The proxy answers every CookieSpec call with null. Only the object's identity is
        // compared below.
        CookieSpec spec = (CookieSpec) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CookieSpec.class}, (proxy, method, args) -> null);
        // A one-element array lets the lambda record the HttpParams it is handed, since a captured
        // local must stay effectively final.
        HttpParams[] seen = new HttpParams[1];
        CookieSpecRegistry registry = new CookieSpecRegistry();
        registry.register("Best-Match", params -> {
            seen[0] = params;
            return spec;
        });
        // Lookup with null params and a differently cased name still reaches the "Best-Match"
        // factory.
        assertSame(spec, registry.getCookieSpec(null, "BEST-match"));

        BasicHttpRequest request = new BasicHttpRequest("GET", "/");
        BasicHttpContext context = new BasicHttpContext();
        context.setAttribute("http.request", request);
        assertSame(spec, ((CookieSpecProvider) registry.getProvider("best-match")).create(context));
        assertSame(request.getParams(), seen[0]);
        try {
            // "Netscape" was never registered, so the lookup must fail and name the spec in its
            // message.
            registry.getCookieSpec(null, "Netscape");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unsupported cookie spec: Netscape", e.getMessage());
        }
    }

    @Test
    public void cookieOriginChecksItsArgumentsAndPrints() {
        // The host comes out lowercased and a blank path prints as "/". A secure origin gets a
        // "(secure)" prefix, and the path follows the port with no separator of its own.
        assertEquals("[(secure)example.org:443/]", new CookieOrigin("Example.ORG", 443, " ", true).toString());
        assertEquals("[h:80/p]", new CookieOrigin("h", 80, "/p", false).toString());
        try {
            new CookieOrigin("h", -1, "/", false);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Port may not be negative", e.getMessage());
        }
        try {
            new CookieOrigin(" ", 1, "/", false);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Host may not be blank", e.getMessage());
        }
    }
}
