/*
 * Declares a cookie policy. parse turns a response header into cookies for an origin, and validate
 * and match check a cookie against an origin. formatCookies turns a list of cookies into a list,
 * and getVersion and getHeader report the policy's version and header.
 */
package cookie;

import org.apache.http.Header;
import org.apache.http.cookie.CookieRestrictionViolationException;
import org.apache.http.cookie.MalformedCookieException;

import java.util.ArrayList;
import java.util.List;

public interface CookieSpec {
    List formatCookies(ArrayList cookies);

    int getVersion();

    Header getHeader();

    List<Cookie> parse(Header header, CookieOrigin origin) throws MalformedCookieException;

    void validate(Cookie cookie, CookieOrigin origin) throws CookieRestrictionViolationException;

    boolean match(Cookie cookie, CookieOrigin origin);
}
