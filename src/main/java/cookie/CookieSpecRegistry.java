package cookie;

import org.apache.http.params.HttpParams;

import config.Lookup;
import support.Args;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie specification registry that can be used to obtain the corresponding
 * cookie specification implementation for a given type of policy.
 */
@Deprecated
public final class CookieSpecRegistry implements Lookup {

    private final ConcurrentHashMap<String, CookieSpecFactory> providers = new ConcurrentHashMap<>();

    public final CookieSpec getCookieSpec(HttpParams params, String name) {
        Args.requireNonNull("Name", name);
        CookieSpecFactory factory = this.providers.get(name.toLowerCase(Locale.ENGLISH));
        if (factory != null) {
            return factory.create(params);
        }
        throw new IllegalStateException("Unsupported cookie spec: " + name);
    }

    @Override
    public final Object getProvider(String name) {
        return new CookieSpecProviderAdapter(this, name);
    }

    /**
     * Registers a {@link CookieSpecFactory} with the given identifying name.
     * <p>
     * If a factory with the given name already exists, it will be overridden.
     * This name is the same one used to retrieve the {@link CookieSpec cookie
     * specification} from {@link #getCookieSpec(HttpParams, String)}.
     *
     * @param name         the identifying name of the cookie specification
     * @param factory the {@link CookieSpecFactory cookie spec factory}
     */
    public final void register(String name, CookieSpecFactory factory) {
        this.providers.put(name.toLowerCase(Locale.ENGLISH), factory);
    }

}
