/*
 * Builds a CookieSpec from HTTP parameters. The interface is marked deprecated.
 */
package cookie;

import org.apache.http.params.HttpParams;

@Deprecated
public interface CookieSpecFactory {
    CookieSpec create(HttpParams params);
}
