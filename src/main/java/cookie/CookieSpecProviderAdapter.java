package cookie;

import com.elvalio.http.HttpMessage;
import com.elvalio.http.HttpRequest;

import protocol.HttpContext;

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
