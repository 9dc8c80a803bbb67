/*
 * Builds and queues HTTP requests for app config, account, billing, support and device endpoints
 * through one shared Volley request queue, held by a process-wide singleton. init must run first:
 * it stores the context, takes the queue from VolleyManager and reads manifest meta-data to choose
 * the base URL, API key and agency id that most request methods then read. Request methods
 * assemble name/value pairs or a signed JSON body, attach the caller's listeners and sometimes a
 * tag, queue the request and return at once, so results arrive only through those listeners. The
 * build methods send nothing; they return parameter lists, JSON bodies, results or URL strings.
 * getTransactionStatus is the one call that blocks the calling thread until it has an answer.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphApiClient implements DownloadCallback {
   /**
    * Used only for the log lines written when init cannot read meta-data.
    */
   private static final String TAG = GraphApiClient.class.getSimpleName();
   /**
    * Created lazily by getInstance, so every caller of getInstance shares one object, together
    * with the settings and the queue that init stores in it.
    */
   private static GraphApiClient instance = null;

    View view;
   /**
    * Set from the manifest meta-data "sandbox" in init; it decides which key and which host the
    * client uses.
    */
   private boolean sandbox;
   /**
    * Preferences consulted in init as the second source for agencyId, after the manifest.
    */
   private PrefsManager settings;

   /**
    * Either the key or the sandboxKey passed to init; it stays null until init finds a meta-data
    * bundle.
    */
   public String apiKey;
   /**
    * Prefix for every account, billing and app-config path; the fixed-host endpoints further down
    * ignore it.
    */
   public String baseUrl;
   /**
    * Sent as agency_id only when non-empty, so an empty value simply drops that field from a
    * request.
    */
   public String agencyId;
   /**
    * Source of the device id, carrier, client version and string resources; it must be set by init
    * before any request method runs.
    */
   public Context context;

   /**
    * Taken from VolleyManager in init and null before that; cancelRequests tolerates the null
    * case.
    */
   public RequestQueue requestQueue;

   /**
    * Double-checked creation: the first test avoids locking once the instance exists, and the
    * second test inside the lock keeps two threads that both saw null from each creating their own
    * instance.
    */
   public static GraphApiClient getInstance() {
      if (instance == null) {
         synchronized (GraphApiClient.class) {
            if (instance == null) {
               instance = new GraphApiClient();
            }
         }
      }
      return instance;
   }

   // ************************************************************
   // Network Helpers
   // ************************************************************

   public final GraphApiClient init(Context context, final String key,
         final String sandboxKey) {
      // Stored first because PrefsManager, VolleyManager and the package-manager lookup below all
      // take this context.
      this.context = context;
      settings = PrefsManager.getInstance().init(context);

      // VolleyManager has to be initialised before getRequestQueue is read, or the queue would not
      // exist yet.
      VolleyManager.init(context);
      requestQueue = VolleyManager.getRequestQueue();

      // Apply configs from AndroidManifest.xml
      try {
         // GET_META_DATA is required for metaData to be filled; without it the bundle is null and
         // none of the fields below are set.
         Bundle metadata = context.getPackageManager()
               .getApplicationInfo(context.getPackageName(),
                     PackageManager.GET_META_DATA).metaData;
         if (metadata != null) {
            // Bundle.getBoolean returns false for a missing key, so production settings are the
            // default.
            sandbox = metadata.getBoolean("sandbox");
            // Bundle.getString returns null for a missing key or for a value stored as a
            // non-string, and both cases fall through to the stored setting.
            agencyId = metadata.getString("SCOIN_AGENCY_ID");
            // Three sources in order: the manifest value, then the value kept in preferences, then
            // the fallback from SdkUtils.
            if (agencyId == null || TextUtils.isEmpty(agencyId)) {
               agencyId = settings.getAgencyId();
               if (TextUtils.isEmpty(agencyId)) {
                  agencyId = SdkUtils.getFallbackAgencyId(context);
               }
            }
            // Example: with sandbox true, init(ctx, "A", "B") uses key B and the plain-http
            // sandbox host; with sandbox false it uses key A and the https host.
            if (sandbox) {
               apiKey = sandboxKey;
               baseUrl = "http://sandbox.graph.sdk.example";

            } else {
               apiKey = key;
               baseUrl = "https://graph.sdk.example";

            }
         }
      } catch (PackageManager.NameNotFoundException e) {
         // Failures are only logged; init still returns this, with whatever fields were set before
         // the exception.
         Log.e(TAG, "Cant load meta-data, NameNotFound: " + e.getMessage());
      } catch (NullPointerException e) {
         Log.e(TAG, "Cant to load meta-data, NullPointer: " + e.getMessage());
      }

      // Returning this lets callers chain getInstance().init(...) and keep the configured object.
      return this;
   }

   // ************************************************************
   // Common API Methods
   // ************************************************************

   public final void getAppConfig(Response.Listener listener,
         Response.ErrorListener errorListener) {
      // api_key goes in the query string, while device and client details are handed to
      // FormRequest as name/value pairs for the POST.
      final String method = baseUrl + "/appconfig/default.aspx?api_key="
            + apiKey;
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      String clientVersion = SdkUtils.getClientVersion(context);
      params.add(new BasicNameValuePair("client_version", clientVersion));
      String deviceId = SdkUtils.getDeviceId(context);
      params.add(new BasicNameValuePair("device_id", deviceId));
      params.add(new BasicNameValuePair("device_os", "android"));
      // agency_id is left out rather than sent empty when no agency id was resolved.
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      FormRequest request = new FormRequest(Request.Method.POST, method,
            params, listener, errorListener);
      // Queued without a tag, so cancelRequests cannot target it; the listener alone interprets
      // the response.
      requestQueue.add(request);
   }

   /**
    * Needs no access token: only the device id and, when present, the agency id are sent.
    */
   public final void checkDevice(Response.Listener listener,
         Response.ErrorListener errorListener) {
      final String method = baseUrl
            + "/accountapi/server/check_device?api_key=" + apiKey;
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      String deviceId = SdkUtils.getDeviceId(context);
      params.add(new BasicNameValuePair("device_id", deviceId));
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      FormRequest request = new FormRequest(Request.Method.POST, method,
            params, listener, errorListener);
      requestQueue.add(request);
   }

   // ************************************************************
   // Account API Methods
   // ************************************************************

   public final void login(String tag, String param, String password,
         Response.Listener listener, Response.ErrorListener errorListener) {
      // Login fields come from buildLoginParams, so this request and any caller of that public
      // method get the same set of pairs.
      final String method = baseUrl + "/accountapi/server/login?api_key="
            + apiKey;
      final List<NameValuePair> params = buildLoginParams(param, password);
      final FormRequest request = new FormRequest(Request.Method.POST, method,
            params, listener, errorListener);
      // The tag lets cancelRequests drop this request while it is still queued or running.
      request.setTag(tag);
      requestQueue.add(request);
   }

    /**
     * An instance method, unlike the other builders, because it reads context and agencyId.
     * Username and password are skipped when empty, while device_id, device_os, OS version,
     * carrier and client_version are always added.
     */
    public List buildLoginParams(String param, String password) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(param)) {
            params.add(new BasicNameValuePair("username", param));
        }
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", password));
        }
        params.add(new BasicNameValuePair("device_id", SdkUtils.getDeviceId(context)));
        params.add(new BasicNameValuePair("device_os", "android"));
        params.add(new BasicNameValuePair("device_os_version", AccountType.deviceOsVersion));
        params.add(new BasicNameValuePair("carrier", SdkUtils.getCarrier(context)));
        params.add(new BasicNameValuePair("client_version", SdkUtils.getClientVersion(context)));
        if (!TextUtils.isEmpty(agencyId)) {
            params.add(new BasicNameValuePair("agency_id", agencyId));
        }
        return params;
    }

   public final void checkVersion(Response.Listener listener,
         Response.ErrorListener errorListener) {
      final int versionCode = SdkUtils.getAppVersionCode(context);
      // Example: apiKey "k" and version code 42 give a URL ending in
      // check_version.aspx?api_key=k&version_code=42; version_code travels in the query, while
      // agency_id and device_os go in the body.
      final String method = String.format(
            this.baseUrl
                  + "/appconfig/check_version.aspx?api_key="
                  + "%1$s&version_code=%2$s", this.apiKey, versionCode);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      params.add(new BasicNameValuePair("device_os", "android"));
      final FormRequest request = new FormRequest(Request.Method.POST, method,
            params, listener, errorListener);
      requestQueue.add(request);

   }

   public final void getUserInfo(String tag, String accessToken,
         Response.Listener listener, Response.ErrorListener errorListener) {
      // Placeholders are positional: %1$s takes the access token and %2$s the API key, matching
      // the argument order of the format call.
      final String method = baseUrl
            + "/accountapi/server/get_user_info.aspx?access_token=%1$s&api_key=%2$s";
      final String url = String.format(method, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, url,
            params, listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   /**
    * Only non-empty values become pairs, so two empty strings yield an empty list; no device or
    * agency fields are added here.
    */
   public static List buildChangePasswordParams(String oldPassword, String newPassword) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(oldPassword)) {
         params.add(new BasicNameValuePair("old_password", oldPassword));
      }
      if (!TextUtils.isEmpty(newPassword)) {
         params.add(new BasicNameValuePair("new_password", newPassword));
      }
      return params;
   }

   /**
    * Posts mobile only when non-empty; with an empty number the body carries no fields and only
    * the token and key in the query identify the call.
    */
   public final void changeMobile(String tag, String accessToken, String mobile,
         Response.Listener listener, Response.ErrorListener errorListener) {
      final String method = baseUrl
            + "/accountapi/server/change_mobile.aspx?access_token=%1$s&api_key=%2$s";
      final String url = String.format(method, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(mobile)) {
         params.add(new BasicNameValuePair("mobile", mobile));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, url,
            params, listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);

   }

   /**
    * Returns a single "otp" pair, or an empty list when otp is null or empty.
    */
   public static List buildOtpParams(String otp) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(otp)) {
         params.add(new BasicNameValuePair("otp", otp));
      }
      return params;
   }

   /**
    * mobile, keymatch and otp are each added only when non-empty, always in that order.
    */
   public static List buildMobileOtpParams(String mobile, String keymatch,
         String otp) {
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(mobile)) {
         params.add(new BasicNameValuePair("mobile", mobile));
      }
      if (!TextUtils.isEmpty(keymatch)) {
         params.add(new BasicNameValuePair("keymatch", keymatch));
      }
      if (!TextUtils.isEmpty(otp)) {
         params.add(new BasicNameValuePair("otp", otp));
      }
      return params;
   }

   /**
    * Shares its endpoint with activeMobileWithKeymatch; this variant sends old_mobile, passport
    * and otp, each only when non-empty.
    */
   public final void activeMobile(String tag, String accessToken,
         String oldMobile, String passport, String otp,
         Response.Listener listener, Response.ErrorListener errorListener) {
      final String method = baseUrl
            + "/accountapi/server/active_mobile_v2.aspx?access_token=%1$s&api_key=%2$s";
      final String url = String.format(method, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();

      if (!TextUtils.isEmpty(oldMobile)) {
         params.add(new BasicNameValuePair("old_mobile", oldMobile));
      }
      if (!TextUtils.isEmpty(passport)) {
         params.add(new BasicNameValuePair("passport", passport));
      }
      if (!TextUtils.isEmpty(otp)) {
         params.add(new BasicNameValuePair("otp", otp));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, url,
            params, listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);

   }

    /**
     * Adds keymatch and the new number to the activeMobile fields; the new number is sent under
     * the plain name "mobile".
     */
    public final void activeMobileWithKeymatch(String tag, String accessToken,
                                          String oldMobile, String passport, String otp,
                                          String keymatch, String newMobile,
                                          Response.Listener listener, Response.ErrorListener errorListener) {
        final String method = baseUrl
                + "/accountapi/server/active_mobile_v2.aspx?access_token=%1$s&api_key=%2$s";
        final String url = String.format(method, accessToken, apiKey);
        final List<NameValuePair> params = new ArrayList<NameValuePair>();


        if (!TextUtils.isEmpty(oldMobile)) {
            params.add(new BasicNameValuePair("old_mobile", oldMobile));
        }
        if (!TextUtils.isEmpty(passport)) {
            params.add(new BasicNameValuePair("passport", passport));
        }
        if (!TextUtils.isEmpty(otp)) {
            params.add(new BasicNameValuePair("otp", otp));
        }

        if (!TextUtils.isEmpty(keymatch)) {
            params.add(new BasicNameValuePair("keymatch", keymatch));
        }

        if (!TextUtils.isEmpty(newMobile)) {
             params.add(new BasicNameValuePair("mobile", newMobile));
        }

        final FormRequest request = new FormRequest(Request.Method.POST, url,
                params, listener, errorListener);
        request.setTag(tag);
        requestQueue.add(request);

    }

   /**
    * username, password and otp, each when non-empty; unlike buildLoginParams it adds no device or
    * agency data.
    */
   public static List buildLoginOtpParams(String userName, String password,
   String otp) {
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(userName)) {
         params.add(new BasicNameValuePair("username", userName));
      }
      if (!TextUtils.isEmpty(password)) {
         params.add(new BasicNameValuePair("password", password));
      }
      if (!TextUtils.isEmpty(otp)) {
         params.add(new BasicNameValuePair("otp", otp));
      }
      return params;
   }

   /**
    * The same pairs as buildLoginOtpParams followed by a keymatch pair, which is also skipped when
    * empty.
    */
   public static List buildLoginKeymatchParams(String userName, String password,
   String otp, String keymatch) {
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(userName)) {
         params.add(new BasicNameValuePair("username", userName));
      }
      if (!TextUtils.isEmpty(password)) {
         params.add(new BasicNameValuePair("password", password));
      }
      if (!TextUtils.isEmpty(otp)) {
         params.add(new BasicNameValuePair("otp", otp));
      }
      if (!TextUtils.isEmpty(keymatch)) {
         params.add(new BasicNameValuePair("keymatch", keymatch));
      }
      return params;
   }

   // ************************************************************
   // Billing API Methods
   // ************************************************************

   public final void getBalance(String tag, String accessToken,
         Response.Listener listener, Response.ErrorListener errorListener) {
      // A GET with a null parameter list: the access token in the query is the only input, and no
      // api_key or agency_id is sent.
      final String method = baseUrl
            + "/billingapi/server/get_balance.aspx?access_token=%1$s";
      final String url = String.format(method, accessToken);
      final FormRequest request = new FormRequest(Request.Method.GET, url,
            null, listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   /**
    * Tagged transfer request whose token and key ride in the query, with device, partner and
    * agency data in the body.
    */
   public final void transferFromScoin(String tag, String accessToken,
         String extraInfo, String amount, Response.Listener listener,
         Response.ErrorListener errorListener) {
      final String method = baseUrl
            + "/billingapi/server/from_scoin.aspx?access_token=%1$s&api_key=%2$s";
      final String url = String.format(method, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      // amount is forwarded as the caller's string, unparsed, and is dropped when empty.
      if (!TextUtils.isEmpty(amount)) {
         params.add(new BasicNameValuePair("amount", amount));
      }
      params.add(new BasicNameValuePair("device_os", "android"));
      final String deviceId = SdkUtils.getDeviceId(context);
      params.add(new BasicNameValuePair("device_id", deviceId));
      // partner_info is added even when extraInfo is empty or null, unlike the optional fields
      // around it.
      params.add(new BasicNameValuePair("partner_info", extraInfo));
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, url,
            params, listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   /**
    * Asks from_sms.aspx for the status of an SMS transaction, at most tries times one second
    * apart while the server answers -12 (the SMS has not arrived yet). It blocks, so it runs on a
    * background thread; without a reply the maintenance result below is returned.
    */
   public final ScoinTransResult getTransactionStatus(long transId,
         String accessToken, String extraInfo, int tries) {
      // api_key and access_token go in the query; the parameter list built below is reused
      // unchanged for every attempt.
      final String url = String.format(
            "%1$s/billingapi/server/from_sms.aspx?api_key=%2$s&access_token=%3$s",
            baseUrl, apiKey, accessToken);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("transaction_id", String.valueOf(transId)));
      params.add(new BasicNameValuePair("device_id", SdkUtils.getDeviceId(context)));
      params.add(new BasicNameValuePair("device_os", "android"));
      params.add(new BasicNameValuePair("partner_info", extraInfo));
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      ScoinTransResult result = null;
      try {
         // Continues while attempts remain and there is either no result yet or the last one
         // carried -12. Example with tries 3: attempt one returns -12, the thread sleeps a second,
         // attempt two returns 0 and the loop stops with that result. With tries 0 the loop never
         // runs and result stays null.
         for (int i = 0; i < tries && (result == null || result.errorCode == -12); i++) {
            if (i > 0) {
               Thread.sleep(1000L);
            }
            // A new RequestFuture per attempt, because one future serves as listener and error
            // listener for exactly one request, and its get() waits without a timeout until Volley
            // delivers.
            final RequestFuture<JSONObject> future = RequestFuture.newFuture();
            requestQueue.add(new FormRequest(Request.Method.POST, url, params, future, future));
            // An error response makes get() throw ExecutionException; the generic handler catches
            // it, ending the loop with the last parsed result, which may still be null.
            result = ScoinTransResult.deserialize(future.get());
         }
      } catch (InterruptedException e) {
         // Restores the interrupt flag so callers can still see the interruption; no further
         // attempts are made.
         Thread.currentThread().interrupt();
      } catch (Exception e) {
         e.printStackTrace();
      }
      // A -12 left after the final attempt is returned as is; only a null result is replaced by
      // buildMaintenanceResult.
      return result != null ? result : buildMaintenanceResult(transId, accessToken, extraInfo);
   }

   /**
    * The result carries transId and the localized maintenance message. errorCode is -12, the same
    * code getTransactionStatus treats as still pending, unless the one-second sleep is
    * interrupted, which sets -6 and restores the interrupt flag.
    */
   @SuppressWarnings("unused")
   private ScoinTransResult buildMaintenanceResult(long transId,
         String accessToken, String extraInfo) {
      final String url = String.format(
            "%1$s/billingapi/server/from_sms.aspx?api_key=%2$s&access_token=%3$s",
            baseUrl, apiKey, accessToken);
      Map<String, String> params = new HashMap<String, String>();
      params.put("transaction_id", String.valueOf(transId));
      final String deviceId = SdkUtils.getDeviceId(context);
      params.put("device_id", deviceId);
      params.put("device_os", "android");
      params.put("partner_info", extraInfo);
      if (!TextUtils.isEmpty(agencyId)) {
         params.put("agency_id", agencyId);
      }
      new Random().nextInt(1000);
      final ScoinTransResult result = new ScoinTransResult();
      result.message = context.getString(R.string.maintain_error_message);
      result.errorCode = -12;
      result.transId = transId;

      // No request is sent; a maintenance result is returned after a short delay
      try {
         Thread.sleep(1000L);
         result.errorCode = -12;
      } catch (InterruptedException e) {
         e.printStackTrace();
         Thread.currentThread().interrupt();
         result.errorCode = -6;
         result.message = context.getString(R.string.maintain_error_message);
      }

      return result;
   }

   /**
    * Example with base B, key K, agency A and device D:
    * B/oauth/authorize?client_id=K&redirect_uri= followed by the URL-encoded form of
    * B/accountapi/server/channel_login.aspx?api_key=K, then &agencyid=A&imei=D. Only the redirect
    * part is encoded; agency id and device id are appended raw.
    */
   public final String buildAuthorizeUrl() {
      String urlResult = "";
      final String method = baseUrl
            + "/oauth/authorize?client_id=%2$s&redirect_uri=";
      // The pattern holds only %2$s, so the apiKey argument fills client_id, and baseUrl, already
      // concatenated into the pattern, is not substituted a second time.
      final String url = String.format(method, baseUrl, apiKey);
      try {
         urlResult = url
               + URLEncoder.encode(String.format(baseUrl
                     + "/accountapi/server/channel_login.aspx?api_key=%2$s",
                     baseUrl, apiKey), "UTF-8")
               + String.format("&agencyid=%1$s&imei=%2$s",
                     agencyId, SdkUtils.getDeviceId(context));
      } catch (UnsupportedEncodingException e) {
         // On this branch the empty string is returned; every Java platform must support UTF-8, so
         // the branch should not occur in practice.
         e.printStackTrace();
      }

      return urlResult;
   }

   /**
    * The base64 string is sent under "ibase64" as given, with no empty check.
    */
   public static List buildBase64Params(String avatarBase64) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("ibase64", avatarBase64));
      return params;
   }

   /**
    * Folders come from integer division of the id. Example: id 12345678 gives
    * .../12/12345/12345678/12345678.png.200.200.cache, and id 999 gives
    * .../0/0/999/999.png.200.200.cache. A non-numeric id makes BigInteger throw
    * NumberFormatException.
    */
   public static String buildAvatarUrl(String userId) {
      BigInteger accountId = new BigInteger(userId);
      String url = "http://mobile.portal.example/avatar/account/";
      url += accountId.divide(new BigInteger("1000000")) + "/";
      url += accountId.divide(new BigInteger("1000")) + "/";
      url += accountId + "/";
      url += accountId + ".png" + ".200" + ".200" + ".cache";
      return url;
   }

   // ************************************************************
   // Scoin Method
   // ************************************************************

   public final void registerDevice(String deviceToken, String deviceName,
            String idAccount, Response.Listener listener, Response.ErrorListener errorListener) {
        // A fixed host that does not depend on the sandbox flag; the API key travels in the body
        // rather than the query.
        final String url = "https://api.wallet.example/DeviceContent.aspx";
        String serverkey = apiKey;
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("api_key", serverkey));
        params.add(new BasicNameValuePair("name", deviceName));
        // deviceName fills both name and description.
        params.add(new BasicNameValuePair("description", deviceName));
        String deviceUuid = SdkUtils.getDeviceId(context);
        params.add(new BasicNameValuePair("device_id", deviceUuid));
        params.add(new BasicNameValuePair("device_os", "android"));
        params.add(new BasicNameValuePair("device_os_version", AccountType.deviceOsVersion));
        // register_id carries the device token and account_id the given account id; both are added
        // even when empty.
        params.add(new BasicNameValuePair("register_id", deviceToken));
        params.add(new BasicNameValuePair("account_id", idAccount));
        if (!TextUtils.isEmpty(agencyId)) {
            params.add(new BasicNameValuePair("agency_id", agencyId));
        }
        final FormRequest request = new FormRequest(Request.Method.POST, url, params, listener, errorListener);
        requestQueue.add(request);
    }

   public final void reportCounter(String id, String type, Response.Listener listener,
         Response.ErrorListener errorListener) {
      final String url = "https://api.wallet.example/ReportCounter.aspx";
      String serverkey = apiKey;
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      // The sign input is id, type and API key joined. Example: id "7", type "open" and key "K"
      // give "7openK" before SdkUtils.sign; only the signed value is sent, not the key itself.
      String sign = id + type + serverkey;
      sign = SdkUtils.sign(sign);
      params.add(new BasicNameValuePair("id", id));
      params.add(new BasicNameValuePair("type", type));
      params.add(new BasicNameValuePair("device_os", "android"));
      params.add(new BasicNameValuePair("sign", sign));
      final FormRequest request = new FormRequest(Request.Method.POST, url,
            params, listener, errorListener);
      requestQueue.add(request);
   }

   /**
    * The signed string joins type, email, mobile, accountId, appKey, serviceKey and the literal
    * "SDKandroid" in that order; title, message and attachfile are not part of it.
    */
   public static JSONObject buildSupportRequest(final String type,
         final String email, final String mobile, final String accountId,
         final String title, final String message, final String attachfile,
         final String serviceKey, final String appKey) {
      JSONObject jsonObject = new JSONObject();
      String requestString = type + email + mobile + accountId + appKey
            + serviceKey + "SDKandroid";
      final String sign = SdkUtils.sign(requestString);
      try {
         // org.json removes a key whose value is null, so null arguments become missing fields
         // while their sign input contains the text "null".
         jsonObject.put("type", type);
         jsonObject.put("email", email);
         jsonObject.put("usermobile", mobile);
         jsonObject.put("title", title);
         jsonObject.put("message", message);
         jsonObject.put("attachfile", attachfile);
         jsonObject.put("serviceid", "");
         jsonObject.put("accountid", accountId);
         // serviceKey goes under "check", while "servicekey" always holds the literal "SDK".
         jsonObject.put("servicekey", "SDK");
         jsonObject.put("apikey", appKey);
         jsonObject.put("check", serviceKey);
         jsonObject.put("deviceos", "android");
         jsonObject.put("sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;

   }

   public final void getEventList(String tag, String accountId, Response.Listener listener,
         Response.ErrorListener errorListener) {

      // A JSON body sent with Volley's JsonObjectRequest rather than form pairs, on a fixed host
      // that ignores the sandbox flag.
      final String url = "https://api.wallet.example/AppScoin/APIListInforEvent.aspx";
      final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
            buildEventListBody(1, 100000, accountId, apiKey), listener,
            errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   private static JSONObject buildEventListBody(int pageNumber, int pageSize,
         String accountId, String appKey) {
      JSONObject jsonObject = new JSONObject();
      pageNumber = 1;
      pageSize = 100000;
      // Sign input is page number, app key, page size and account id. Example with key K and
      // account A: "1K100000A".
      String sign = "" + pageNumber + appKey + pageSize + accountId;
      sign = SdkUtils.sign(sign);
      try {
         jsonObject.put("PageNumber", pageNumber);
         jsonObject.put("PageSize", pageSize);
         jsonObject.put("APIKey", appKey);
         jsonObject.put("AccountId", accountId);
         jsonObject.put("Sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   public static JSONObject buildRequestStatusBody(String accountId,
         String requestId, String appKey) {
      JSONObject jsonObject = new JSONObject();
      // Sign input order is accountId, appKey, requestId; account A, key K and request 9 give
      // "AK9".
      String sign = accountId + appKey + requestId;
      sign = SdkUtils.sign(sign);
      try {
         jsonObject.put("AccountId", accountId);
         jsonObject.put("APIKey", appKey);
         jsonObject.put("RequestId", requestId);
         jsonObject.put("Sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return jsonObject;
   }

   /** ListSupport.aspx: the user's support tickets **/
   public final void getSupportList(String tag, String accountId, Response.Listener listener,
         Response.ErrorListener errorListener) {
      // Support tickets come from a separate fixed host, which the sandbox flag does not affect.
      final String url = "https://api.support.example/App/ListSupport.aspx";
      final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
            buildPagedListBody(1, 100000, accountId, apiKey), listener,
            errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   public static JSONObject buildPagedListBody(int pageNumber, int pageSize,
         String accountId, String appKey) {
      JSONObject jsonObject = new JSONObject();
      pageNumber = 1;
      pageSize = 100000;
      // Same body and sign scheme as buildEventListBody, but public.
      String sign = "" + pageNumber + appKey + pageSize + accountId;
      sign = SdkUtils.sign(sign);
      try {
         jsonObject.put("PageNumber", pageNumber);
         jsonObject.put("PageSize", pageSize);
         jsonObject.put("APIKey", appKey);
         jsonObject.put("AccountId", accountId);
         jsonObject.put("Sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   public static JSONObject buildIdBody(long id, String accountId, String appKey) {
      JSONObject jsonObject = new JSONObject();
      // Sign order is id, appKey, accountId: id 5, key K and account A give "5KA".
      String requestString = id + appKey + accountId;
      final String sign = SdkUtils.sign(requestString);
      try {
         jsonObject.put("Id", id);
         jsonObject.put("APIKey", appKey);
         jsonObject.put("AccountId", accountId);
         jsonObject.put("Sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   /**
    * Sign input is accountId, requestId and appKey; Message and AttachFile are sent but not
    * signed.
    */
   public static JSONObject buildMessageBody(long requestId, String message,
         String attachFile, String accountId, String appKey) {
      final JSONObject jsonObject = new JSONObject();
      String sign = accountId + requestId + appKey;
      sign = SdkUtils.sign(sign);
      try {
         jsonObject.put("RequestId", requestId);
         jsonObject.put("Message", message);
         jsonObject.put("AttachFile", attachFile);
         jsonObject.put("APIKey", appKey);
         jsonObject.put("AccountId", accountId);
         jsonObject.put("Sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   public static JSONObject buildIdSignBody(long id, String accountId,
         String appKey) {
      JSONObject jsonObject = new JSONObject();
      // Same fields as buildIdBody but signed as accountId, appKey, id, so id 5, key K and account
      // A give "AK5"; the two builders are not interchangeable.
      String requestString = accountId + appKey + id;
      final String sign = SdkUtils.sign(requestString);
      try {
         jsonObject.put("Id", id);
         jsonObject.put("APIKey", appKey);
         jsonObject.put("AccountId", accountId);
         jsonObject.put("Sign", sign);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   // ************************************************************
   // Account Linking (Facebook, Google) API Methods
   // ************************************************************

   public final void connectFacebook(String tag, String accessToken,
         String facebookId, String facebookEmail, String facebookUserName,
         String facebookName, String facebookGender, String facebookToken,
         Boolean isUnlink, Response.Listener listener, Response.ErrorListener errorListener) {
      // Token and key go in the query; every Facebook field is optional except facebookName.
      final String method = String
            .format("%1$s/accountapi/server/connect_facebook.aspx?access_token=%2$s&api_key=%3$s",
                  baseUrl, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(facebookEmail)) {
         params.add(new BasicNameValuePair("facebookEmail", facebookEmail));
      }
      if (!TextUtils.isEmpty(facebookId)) {
         params.add(new BasicNameValuePair("facebookId", facebookId));
      }
      if (!TextUtils.isEmpty(facebookUserName)) {
         params.add(new BasicNameValuePair("facebookUserName", facebookUserName));
      }
      // When facebookName is empty, facebookUserName is sent in its place even if that is empty
      // too, so the facebookName pair is always present.
      if (!TextUtils.isEmpty(facebookName)) {
         params.add(new BasicNameValuePair("facebookName", facebookName));
      } else {
         params.add(new BasicNameValuePair("facebookName", facebookUserName));
      }
      if (!TextUtils.isEmpty(facebookGender)) {
         params.add(new BasicNameValuePair("facebookGender", facebookGender));
      }
      if (!TextUtils.isEmpty(facebookToken)) {
         params.add(new BasicNameValuePair("facebookToken", facebookToken));
      }
      // isUnlink is a boxed Boolean unboxed here, so it must not be null; true adds type=remove,
      // false sends the same request without it.
      if (isUnlink) {
         params.add(new BasicNameValuePair("type", "remove"));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, method, params,
            listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   /**
    * Unlike connectFacebook, it also sends device id, OS, OS version, carrier, client version and
    * agency id.
    */
   public final void connectGoogle(String tag, String accessToken, String googleId,
         String googleEmail, String googleName, String googleGender,
         Boolean isUnlink, Response.Listener listener, Response.ErrorListener errorListener) {
      final String method = String
            .format("%1$s/accountapi/server/connect_google.aspx?access_token=%2$s&api_key=%3$s",
                  baseUrl, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(googleId)) {
         params.add(new BasicNameValuePair("googleId", googleId));
      }
      if (!TextUtils.isEmpty(googleEmail)) {
         params.add(new BasicNameValuePair("googleEmail", googleEmail));
      }
      if (!TextUtils.isEmpty(googleName)) {
         params.add(new BasicNameValuePair("googleName", googleName));
      }
      if (isUnlink) {
         params.add(new BasicNameValuePair("type", "remove"));
      }
      final String deviceId = SdkUtils.getDeviceId(context);
      params.add(new BasicNameValuePair("device_id", deviceId));
      params.add(new BasicNameValuePair("device_os", "android"));
      params.add(new BasicNameValuePair("device_os_version", AccountType.deviceOsVersion));
      final String carrier = SdkUtils.getCarrier(context);
      params.add(new BasicNameValuePair("carrier", carrier));
      final String clientVersion = SdkUtils.getClientVersion(context);
      params.add(new BasicNameValuePair("client_version", clientVersion));
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, method, params,
            listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   // ************************************************************
   // Other Account API Methods
   // ************************************************************

   public final void changePassport(String tag, String accessToken, String passport,
         String oldPassport, String email, String mobile, Response.Listener listener,
         Response.ErrorListener errorListener) {
      // Each identity field is optional and dropped when empty, while the device fields are always
      // sent.
      final String method = String
            .format("%1$s/accountapi/server/change_passport.aspx?access_token=%2$s&api_key=%3$s",
                  baseUrl, accessToken, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(passport)) {
         params.add(new BasicNameValuePair("passport", passport));
      }
      if (!TextUtils.isEmpty(oldPassport)) {
         params.add(new BasicNameValuePair("old_passport", oldPassport));
      }
      if (!TextUtils.isEmpty(email)) {
         params.add(new BasicNameValuePair("email", email));
      }
      if (!TextUtils.isEmpty(mobile)) {
         params.add(new BasicNameValuePair("mobile", mobile));
      }
      final String deviceId = SdkUtils.getDeviceId(context);
      params.add(new BasicNameValuePair("device_id", deviceId));
      params.add(new BasicNameValuePair("device_os", "android"));
      params.add(new BasicNameValuePair("device_os_version", AccountType.deviceOsVersion));
      final String carrier = SdkUtils.getCarrier(context);
      params.add(new BasicNameValuePair("carrier", carrier));
      final String clientVersion = SdkUtils.getClientVersion(context);
      params.add(new BasicNameValuePair("client_version", clientVersion));
      if (!TextUtils.isEmpty(agencyId)) {
         params.add(new BasicNameValuePair("agency_id", agencyId));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, method, params,
            listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);
   }

   /**
    * Needs no access token: the API key in the query and the mobile number in the body are the
    * only inputs.
    */
   public final void getMissedCall(String tag, String mobile, Response.Listener listener,
         Response.ErrorListener errorListener) {
      final String method = String
            .format("%1$s/accountapi/server/get_misscall.aspx?api_key=%2$s",
                  baseUrl, apiKey);
      final List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(mobile)) {
         params.add(new BasicNameValuePair("mobile", mobile));
      }
      final FormRequest request = new FormRequest(Request.Method.POST, method,
            params, listener, errorListener);
      request.setTag(tag);
      requestQueue.add(request);

   }

   /**
    * The same username and password pairs as buildLoginOtpParams, without an otp.
    */
   public static List buildCreateProfileParams(String userName, String password) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      if (!TextUtils.isEmpty(userName)) {
         params.add(new BasicNameValuePair("username", userName));
      }
      if (!TextUtils.isEmpty(password)) {
         params.add(new BasicNameValuePair("password", password));
      }
      return params;
   }

   // ************************************************************
   // Other Scoin API Methods
   // ************************************************************

   public static JSONObject buildDeviceOsJson() {
      // A fixed one-field body whose value "Android" is capitalised, unlike the lowercase
      // "android" used in the form requests.
      JSONObject jsonObject = new JSONObject();
      try {
         jsonObject.put("DeviceOS", "Android");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;

   }

   /**
    * Each field is added only when non-empty, but the sign input always joins all five as
    * AccountId, APIKey, FacebookRequest, FacebookSend, AppId, so a null one contributes the text
    * "null".
    */
   public static JSONObject buildFacebookJson(String FacebookRequest,
         String FacebookSend, String AccountId, String AppId, String APIKey) {
      JSONObject jsonObject = new JSONObject();
      try {
         if (!TextUtils.isEmpty(FacebookRequest)) {
            jsonObject.put("FacebookRequest", FacebookRequest);
         }
         if (!TextUtils.isEmpty(FacebookSend)) {
            jsonObject.put("FacebookSend", FacebookSend);
         }
         if (!TextUtils.isEmpty(AccountId)) {
            jsonObject.put("AccountId", AccountId);
         }
         if (!TextUtils.isEmpty(AppId)) {
            jsonObject.put("AppId", AppId);
         }
         if (!TextUtils.isEmpty(APIKey)) {
            jsonObject.put("APIKey", APIKey);
         }
         String sign = AccountId + APIKey + FacebookRequest + FacebookSend
               + AppId;
         sign = SdkUtils.sign(sign);
         // Sign is omitted when SdkUtils.sign returns an empty or null value.
         if (!TextUtils.isEmpty(sign)) {
            jsonObject.put("Sign", sign);
         }

      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   /** APIGetOldFacebook.aspx **/
   public final void getOldFacebook(String AccountId, String AppId,
         Response.Listener listener, Response.ErrorListener errorListener) {
      // Untagged, so cancelRequests cannot drop it; the API key comes from init.
      final String url = "https://api.wallet.example/Game/APIGetOldFacebook.aspx";
      final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
            buildOldFacebookBody(AccountId, AppId, apiKey), listener,
            errorListener);
      requestQueue.add(request);
   }

   private static JSONObject buildOldFacebookBody(String AccountId, String AppId,
         String APIKey) {
      JSONObject jsonObject = new JSONObject();
      try {
         if (!TextUtils.isEmpty(AccountId)) {
            jsonObject.put("AccountId", AccountId);
         }
         if (!TextUtils.isEmpty(AppId)) {
            jsonObject.put("AppId", AppId);
         }
         if (!TextUtils.isEmpty(APIKey)) {
            jsonObject.put("APIKey", APIKey);
         }
         // Sign order is APIKey, AccountId, AppId: key K, account A and app 3 give "KA3".
         String sign = APIKey + AccountId + AppId;
         sign = SdkUtils.sign(sign);
         if (!TextUtils.isEmpty(sign)) {
            jsonObject.put("Sign", sign);
         }

      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   /**
    * An instance method because it reads context and agencyId.
    */
   public JSONObject buildDeviceJson(String ParamContent, String APIKey) {
      JSONObject jsonObject = new JSONObject();
      try {
         if (!TextUtils.isEmpty(ParamContent)) {
            jsonObject.put("ParamContent", ParamContent);
         }
         jsonObject.put("DeviceId", SdkUtils.getDeviceId(context));
         if (!TextUtils.isEmpty(APIKey)) {
            jsonObject.put("APIKey", APIKey);
         }
         // parseInt throws for a null or non-numeric agency id; the catch then returns the object
         // with ParamContent, DeviceId and APIKey but no AgencyId or Sign. The sign uses the
         // agency id text: key K, agency "12", device D and content C give "K12DC".
         jsonObject.put("AgencyId", Integer.parseInt(agencyId));
         String sign = APIKey + agencyId + SdkUtils.getDeviceId(context) + ParamContent;
         sign = SdkUtils.sign(sign);
         if (!TextUtils.isEmpty(sign)) {
            jsonObject.put("Sign", sign);
         }

      } catch (JSONException | NumberFormatException e) {
         e.printStackTrace();
      }
      return jsonObject;
   }

   // ************************************************************
   // Default Methods
   // ************************************************************

   public final void cancelRequests(Object tag) {
      // The guard allows calls before init. Volley's cancelAll matches requests whose tag is the
      // same object and throws IllegalArgumentException for a null tag, so untagged requests are
      // never cancelled here.
      if (requestQueue != null) {
         requestQueue.cancelAll(tag);
      }
   }

    @Override
    public void onDownloadError() {

    }

    @Override
    public void onDownloadComplete(String path) {

    }


}
