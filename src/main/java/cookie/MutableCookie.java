/*
 * Makes a cookie writable, so that each of its standard attributes can be set after the cookie is
 * created.
 */
package cookie;

import java.util.Date;

public interface MutableCookie extends Cookie {
    void setComment(String comment);

    void setDomain(String domain);

    void setExpiryDate(Date expiryDate);

    void setPath(String path);

    void setSecure(boolean secure);

    void setVersion(int version);
}
