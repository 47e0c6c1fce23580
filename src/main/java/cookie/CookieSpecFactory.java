package cookie;

import com.elvalio.http.params.HttpParams;

@Deprecated
public interface CookieSpecFactory {
    CookieSpec create(HttpParams params);
}
