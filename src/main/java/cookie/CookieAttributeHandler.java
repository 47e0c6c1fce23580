package cookie;

import com.elvalio.http.cookie.CookieRestrictionViolationException;
import com.elvalio.http.cookie.MalformedCookieException;
import com.elvalio.http.impl.cookie.BasicClientCookie;

public interface CookieAttributeHandler {
    void validate(Cookie cookie, CookieOrigin cookieOrigin) throws CookieRestrictionViolationException;

    boolean match(Cookie cookie, CookieOrigin cookieOrigin);

    void update(BasicClientCookie cookie, String value) throws MalformedCookieException;
}
