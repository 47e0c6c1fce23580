package cookie;

import protocol.HttpContext;

/**
 * Cookie specification factory.
 */
public interface CookieSpecProvider {

    CookieSpec create(HttpContext context);

}
