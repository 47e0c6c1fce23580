package cookie;

import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;

import org.apache.http.protocol.HttpContext;

/**
 * Resolves the named cookie spec from the {@link CookieSpecRegistry} using the
 * parameters of the current request.
 */
final class CookieSpecProviderAdapter implements CookieSpecProvider {
    final CookieSpecRegistry registry;
    final String name;

    CookieSpecProviderAdapter(CookieSpecRegistry registry, String name) {
        this.registry = registry;
        this.name = name;
    }

    @Override
    public final CookieSpec create(HttpContext context) {
        HttpMessage request = (HttpRequest) context.getAttribute("http.request");
        return this.registry.getCookieSpec(request.getParams(), this.name);
    }

}
