/*
 * Declares how one cookie attribute is handled: validate checks a cookie against its origin, match
 * tests whether it applies to an origin, and update applies a parsed attribute value to a mutable
 * client cookie. Bad values are reported by throwing rather than by return codes.
 */
package cookie;

import org.apache.http.cookie.CookieRestrictionViolationException;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BasicClientCookie;

public interface CookieAttributeHandler {
    void validate(Cookie cookie, CookieOrigin cookieOrigin) throws CookieRestrictionViolationException;

    boolean match(Cookie cookie, CookieOrigin cookieOrigin);

    void update(BasicClientCookie cookie, String value) throws MalformedCookieException;
}
