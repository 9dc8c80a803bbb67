/*
 * Posts its params form-encoded and parses the reply body as one JSON object. Volley calls getBody
 * and getBodyContentType to build the request, then parseNetworkResponse, then deliverResponse
 * with the parsed object. A parse failure goes to the error listener instead.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request that sends its params as a form body (none when params is null) and reads the
 * reply as a JSONObject.
 */
public class FormRequest extends Request<JSONObject> {
   private final List<? extends NameValuePair> params;
   private final Response.Listener listener;

   public FormRequest(int method, String url, List<? extends NameValuePair> params,
         Response.Listener listener, Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      this.params = params;
      this.listener = listener;
   }

   @Override
   public String getBodyContentType() {
      return "application/x-www-form-urlencoded; charset=UTF-8";
   }

   @Override
   public byte[] getBody() {
      // No params means no body at all, rather than an empty one.
      if (params == null) {
         return null;
      }
      try {
         // Each pair becomes name=value, joined by '&' and URL-encoded as UTF-8; for example,
         // (a,1) and (b,x y) give a=1&b=x+y.
         return URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         return null;
      }
   }

   @Override
   protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
      try {
         // Decodes with the charset named in the Content-Type header, falling back to UTF-8.
         String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
         // A body that is not a JSON object throws JSONException and is turned into a ParseError.
         return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
         return Response.error(new ParseError(e));
      } catch (JSONException e) {
         return Response.error(new ParseError(e));
      }
   }

   @SuppressWarnings("unchecked")
   @Override
   protected void deliverResponse(JSONObject response) {
      // The listener is held as a raw type, hence the unchecked suppression.
      listener.onResponse(response);
   }
}
