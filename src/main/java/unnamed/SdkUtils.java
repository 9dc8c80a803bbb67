/*
 * Stateless static helpers grouped by topic: device and app facts read from system services and
 * the package manager, text files kept in a package-named folder on shared storage, sampled image
 * decoding for uploads and thumbnails, display formatting of amounts, dates and phone numbers, and
 * MD5 signing. Most failures are logged and turned into fallback values such as an empty string,
 * "0", 0 or null rather than thrown; the image methods instead throw IOException.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for device facts, files, images, formatting and signing.
 */
public final class SdkUtils {
   private static final String TAG = SdkUtils.class.getSimpleName();

   /** Shared storage root, ending with a separator; the camera writes the avatar under it. */
   public static String storageDir = Environment.getExternalStorageDirectory()
         .getAbsolutePath() + File.separator;

   /**
    * No instances; every member is static.
    */
   private SdkUtils() {
   }

   // ************************************************************
   // Device
   // ************************************************************

   /** "phone", "tablet10" for an extra-large screen, "tablet7" for a large one. */
   public static String getDeviceType(Context context) {
      // Masking keeps only the size bits of screenLayout, whose values rise from small through
      // normal and large to xlarge.
      int size = context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
      // Any size at or above xlarge counts as tablet10; small, normal and undefined sizes fall
      // through to phone.
      if (size >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
         return "tablet10";
      }
      return size == Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet7" : "phone";
   }

   /** The IMEI when the device gives it, otherwise the Android id. */
   public static String getDeviceId(Context context) {
      String id = null;
      try {
         // getDeviceId can throw, for example a SecurityException without the phone-state
         // permission; either way the id stays null.
         id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      } catch (Exception e) {
         Log.i(TAG, "No IMEI: " + e.getMessage());
      }
      // A null or empty IMEI falls back to the Android id.
      return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
   }

   public static String getAndroidId(Context context) {
      return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
   }

   public static String getCarrier(Context context) {
      return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
            .getNetworkOperatorName();
   }

   public static String getClientVersion(Context context) {
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         // An empty version name means the app's own package lookup failed.
         return "";
      }
   }

   public static int getAppVersionCode(Context context) {
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         // 0 when the app's own package cannot be looked up.
         return 0;
      }
   }

   /**
    * The agency id when none is stored: a numeric SCOIN_AGENCY_ID meta-data (which getString does
    * not return), else "0".
    */
   public static String getFallbackAgencyId(Context context) {
      try {
         Bundle metaData = context.getPackageManager().getApplicationInfo(
               context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         // get rather than getString finds a value of any type, e.g. an integer 123 comes back as
         // "123".
         if (metaData != null && metaData.get("SCOIN_AGENCY_ID") != null) {
            return String.valueOf(metaData.get("SCOIN_AGENCY_ID"));
         }
      } catch (PackageManager.NameNotFoundException e) {
         Log.e(TAG, "Cant load meta-data, NameNotFound: " + e.getMessage());
      }
      // Also reached when the meta-data bundle is missing or has no such key.
      return "0";
   }

   public static String getFacebookAppId(Context context) {
      try {
         Bundle metaData = context.getPackageManager().getApplicationInfo(
               context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         // Null when the app has no meta-data, no such key, or a value that is not a String.
         return metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
      } catch (PackageManager.NameNotFoundException e) {
         return null;
      }
   }

   public static boolean isPlayServicesAvailable(Activity activity) {
      // Any result other than SUCCESS, including one the user could resolve by updating, counts as
      // unavailable.
      return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
   }

   public static boolean canSendSms(Context context) {
      // Checks only the telephony feature, not whether a SIM is present.
      return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
   }

   /** True when the context's activity is still running. */
   public static boolean checkContext(Context context) {
      // Any non-activity context, such as the application context, gives false.
      return context instanceof Activity && !((Activity) context).isFinishing();
   }

   public static Account[] getGoogleAccounts(AccountManager accountManager) {
      // Only accounts of the "com.google" type; the array can be empty.
      return accountManager.getAccountsByType("com.google");
   }

   public static String[] getAccountNames(Account[] accounts) {
      // Same order and length as the input array, one name per account.
      String[] names = new String[accounts.length];
      for (int i = 0; i < accounts.length; i++) {
         names[i] = accounts[i].name;
      }
      return names;
   }

   public static boolean hasPermissions(Session session, List<String> permissions) {
      // True only if every requested permission is granted on the session; an empty list gives
      // true.
      return session.getPermissions().containsAll(permissions);
   }

   public static int dpToPx(Context context, int dp) {
      // Rounded to the nearest pixel, e.g. 16 dp at density 1.5 gives 24 px.
      return Math.round(dp * context.getResources().getDisplayMetrics().density);
   }

   public static void installApk(Activity activity, String filePath) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(new File(filePath)),
            "application/vnd.android.package-archive");
      // NEW_TASK so the installer opens as its own task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
   }

   // ************************************************************
   // Files
   // ************************************************************

   /** Reads what writeFile stored; "" when there is no such file. */
   public static String readFile(String packageName, String fileName) {
      // The path is shared storage, then packageName, then fileName, the same one writeFile uses,
      // so both must get the same names.
      File file = new File(new File(Environment.getExternalStorageDirectory(), packageName), fileName);
      if (!file.exists()) {
         return "";
      }
      try {
         InputStream in = new FileInputStream(file);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         int count;
         while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
         }
         in.close();
         // Bytes are gathered first and decoded as UTF-8 once, so a multi-byte character split
         // across two 4096-byte reads still decodes correctly.
         return out.toString("UTF-8");
      } catch (IOException e) {
         Log.e(TAG, "Cant read " + fileName + ": " + e.getMessage());
         return "";
      }
   }

   /** Stores the content under the package's folder in shared storage; failures are logged. */
   public static void writeFile(String content, String packageName, String fileName) {
      File dir = new File(Environment.getExternalStorageDirectory(), packageName);
      // If the folder cannot be made, the open below throws and the failure is only logged.
      dir.mkdirs();
      try {
         FileOutputStream out = new FileOutputStream(new File(dir, fileName));
         // Written as UTF-8 to match readFile's decoding; an existing file is overwritten.
         out.write(content.getBytes("UTF-8"));
         out.close();
      } catch (IOException e) {
         Log.e(TAG, "Cant write " + fileName + ": " + e.getMessage());
      }
   }

   public static String createFileName() {
      // The timestamp is to the second, so two calls in the same second give the same name.
      return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
   }

   public static String getFileName(String url) {
      // The part after the last slash, without any query; null when the url has no path segments.
      return Uri.parse(url).getLastPathSegment();
   }

   // ************************************************************
   // Images
   // ************************************************************

   /** Decodes the image at uri, scaled down by a power of two to about maxW x maxH. */
   private static Bitmap decodeScaled(Context context, Uri uri, int maxW, int maxH) throws IOException {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass reads only the dimensions, without allocating pixels.
      options.inJustDecodeBounds = true;
      InputStream in = context.getContentResolver().openInputStream(uri);
      BitmapFactory.decodeStream(in, null, options);
      in.close();
      options.inSampleSize = 1;
      // Doubles the sample size while the next halving still meets both bounds, e.g. a 4000x3000
      // image with max 1000x750 goes 1, 2, 4 and stops before 8, decoding at about 1000x750; an
      // image already smaller keeps 1.
      while (options.outWidth / (options.inSampleSize * 2) >= maxW
            && options.outHeight / (options.inSampleSize * 2) >= maxH) {
         options.inSampleSize *= 2;
      }
      // The second pass needs a fresh stream, since the first was read and closed.
      options.inJustDecodeBounds = false;
      in = context.getContentResolver().openInputStream(uri);
      Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
      in.close();
      // decodeStream gives null for data that is not an image; that becomes an IOException here.
      if (bitmap == null) {
         throw new IOException("Cant decode image " + uri);
      }
      return bitmap;
   }

   /** The image at uri, bounded to maxW x maxH, as JPEG bytes. */
   public static byte[] compressImage(Context context, Uri uri, int maxW, int maxH) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // JPEG at quality 80; the bitmap may still be larger than maxW x maxH, because sampling
      // stops as soon as either side would drop below its bound, e.g. 4000x500 with max 1000x750
      // keeps sample size 1.
      decodeScaled(context, uri, maxW, maxH).compress(Bitmap.CompressFormat.JPEG, 80, out);
      return out.toByteArray();
   }

   public static Bitmap decodeThumbnail(Context context, Uri uri, int w, int h) throws IOException {
      // The sampled bitmap is centre-cropped and scaled to exactly w x h.
      return ThumbnailUtils.extractThumbnail(decodeScaled(context, uri, w, h), w, h);
   }

   // ************************************************************
   // Formatting
   // ************************************************************

   /** Grouped number text, e.g. 10.000 */
   public static String formatAmount(double amount) {
      // The Vietnamese locale groups thousands with dots and uses a comma for decimals.
      return NumberFormat.getNumberInstance(new Locale("vi", "VN")).format(amount);
   }

   public static String formatTime(long time) {
      // The device's default time zone applies.
      return new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.US).format(new Date(time));
   }

   /** Server "yyyy-MM-dd HH:mm:ss" to display text; any other text is returned as it is. */
   public static String formatDate(String date) {
      try {
         // Both formats use the default time zone, so parsing and reformatting keep the same clock
         // time.
         Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
         return new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.US).format(parsed);
      } catch (ParseException e) {
         return date;
      }
   }

   /** Digits only, with an international 84 prefix written as the local 0. */
   public static String formatPhone(String phone) {
      if (phone == null) {
         return null;
      }
      String digits = phone.replaceAll("[^0-9]", "");
      // E.g. "+84 912 345 678" becomes "84912345678" and then "0912345678"; a number already
      // written with 0 keeps its digits.
      return digits.startsWith("84") ? "0" + digits.substring(2) : digits;
   }

   /** Hides the middle of a phone or ID number, keeping its first and last three characters. */
   public static String mask(String value) {
      // Under 7 characters nothing would be hidden between the kept ends, so the value is returned
      // as is.
      if (value == null || value.length() < 7) {
         return value;
      }
      StringBuilder masked = new StringBuilder(value.substring(0, 3));
      // E.g. "0912345678" (10 characters) keeps "091" and "678" with four stars between:
      // "091****678".
      for (int i = 3; i < value.length() - 3; i++) {
         masked.append('*');
      }
      return masked.append(value.substring(value.length() - 3)).toString();
   }

   // ************************************************************
   // Signing
   // ************************************************************

   /** MD5 of the concatenated fields, as 32 lower-case hex digits. */
   public static String sign(String data) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
         // BigInteger with signum 1 reads the digest as positive, and %032x restores the leading
         // zero digits it would drop, so the text is always 32 characters.
         return String.format("%032x", new BigInteger(1, digest));
      } catch (Exception e) {
         Log.e(TAG, "Cant sign: " + e.getMessage());
         // Failure gives an empty string instead of throwing.
         return "";
      }
   }
}
