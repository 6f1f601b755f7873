/*
 * A plain Volley string request under its own name; the caller picks the HTTP method and receives
 * the raw body or the error.
 */
package helper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Asks for the more apps list; the response is the body as a String.
 */
public class AppsRequest extends StringRequest {

    public AppsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
