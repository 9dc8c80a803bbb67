/*
 * Static helpers for user feedback and purchase checks: a short toast, three AlertDialog builders,
 * and verification of a Base64 RSA signature over purchase data. verifyPurchase rejects empty
 * input, builds the public key with decodePublicKey, then passes it to verifySignature, which logs
 * each failure and turns it into false. The dialog helpers differ in theme, in buttons and in
 * whether they can be cancelled.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class DialogUtils {
    public static Animation fadeInAnimation;
    public static Animation fadeOutAnimation;
    public static int progressLayoutId;
    public static int messageLayoutId;
    ScoinTextView titleText;
    ScoinTextView messageText;
    NetworkImageView imageView;
    ScoinTextView buttonText;

    private DialogUtils() {
    }

    DialogUtils(byte ignored) {
        this();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any empty argument returns false before the key is parsed. A key that fails to decode does
     * not give false: decodePublicKey throws IllegalArgumentException, which reaches the caller.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        return verifySignature(decodePublicKey(base64PublicKey), signedData, signature);
    }

    /**
     * The string is Base64 of an X.509 SubjectPublicKeyInfo encoding, read as an RSA key. A
     * missing RSA provider becomes an unchecked RuntimeException, and a malformed key or bad
     * Base64 text becomes IllegalArgumentException, so callers handle no checked exceptions.
     */
    public static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64Util.decode(encodedPublicKey);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e2);
        } catch (Base64DecodeException e3) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            throw new IllegalArgumentException(e3);
        }
    }

    /**
     * Checks an SHA-1 with RSA signature, Base64-decoding the signature string before verify. Each
     * caught failure is logged with its own message and gives false, as does a signature that
     * simply does not match.
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature instance = Signature.getInstance("SHA1withRSA");
            instance.initVerify(publicKey);
            // getBytes uses the platform default charset, so signedData must turn into exactly the
            // bytes that were signed.
            instance.update(signedData.getBytes());
            if (instance.verify(Base64Util.decode(signature))) {
                return true;
            }
            Log.e("IABUtil/Security", "Signature verification failed.");
        } catch (NoSuchAlgorithmException e) {
            Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e2) {
            Log.e("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e3) {
            Log.e("IABUtil/Security", "Signature exception.");
        } catch (Base64DecodeException e4) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
        }
        return false;
    }

    /**
     * True only when the view's measured height equals height exactly. Before the first measure
     * pass it is 0.
     */
    public static boolean isHeightMatching(int height, View view) {
        return height == view.getMeasuredHeight();
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the button argument it receives
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE). The dialog is not cancelable, so the back key and
     * outside taps do not close it.
     */
    public static void showMessageDialog(Context context, int messageResId, DialogInterface.OnClickListener onClickListener) {
        String message = context.getResources().getString(messageResId);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, onClickListener);
        builder.setNegativeButton(R.string.cancel, onClickListener);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Titled, single-button dialog in the Holo Light theme; it is not cancelable, so only OK
     * closes it and reaches the listener.
     */
    public static void showTitledDialog(Context context, String title, CharSequence message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        builder.setTitle(title).setMessage(message).setPositiveButton(R.string.ok, listener).setCancelable(false).show();
    }

    /**
     * A message with a single OK button that only closes it, and no title.
     */
    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light))
                .setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
