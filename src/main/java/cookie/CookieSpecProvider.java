/*
 * Builds a CookieSpec from an HTTP execution context rather than from parameters.
 */
package cookie;

import org.apache.http.protocol.HttpContext;

/**
 * Cookie specification factory.
 */
public interface CookieSpecProvider {

    CookieSpec create(HttpContext context);

}
