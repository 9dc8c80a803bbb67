/*
 * Handles the reply to the passport update. After logging the JSON and hiding the progress dialog,
 * it reads error_code first, then status. Status true with code zero shows a titled success dialog
 * handled by AddPassportDialogClickListener. Code -2 reopens AuthenActivity with login methods
 * read from config.sdk. Other codes log and show the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class AddPassportResponseListener implements Response.Listener {
        AddPassportIdFragment parent;
        AddPassportResponseListener(AddPassportIdFragment parent) {
            this.parent = parent;
        }

    @Override
    public final void onResponse(Object paramObject) {
        JSONObject response = (JSONObject) paramObject;
        parent.logger.logInfo(parent.tag, response.toString());

        if (!((Activity) parent.context).isFinishing() &&
                parent.progressDialog != null &&
                parent.progressDialog.isShowing()) {
            parent.progressDialog.dismiss();
        }

        try {
            // error_code is read before status, so a reply missing either field throws straight to
            // the catch.
            int errorCode = response.getInt("error_code");
            if (response.getBoolean("status") && errorCode == 0) {
                GaTracker.trackEvent("ADD_ID_PASSPORT", "SUCCESS", "");
                DialogUtils.showTitledDialog(this.parent.context, "Thông báo", "Chúc mừng bạn đã cập nhật thông tin thành công !", new AddPassportDialogClickListener(this));

            } else {
                if (errorCode == -2) {
                    String fileContent = null;
                    try {
                        fileContent = SdkUtils.readFile(this.parent.context.getPackageName(), "config.sdk");
                        JSONObject object = new JSONObject(fileContent);
                        GameConfig sc = GameConfig.fromJson(object);
                        Intent intent = new Intent(parent.context, AuthenActivity.class);
                        Bundle bundle = new Bundle();
                        // A failure reading config.sdk or building GameConfig, including this
                        // cast, is only printed, and nothing opens.
                        bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) sc.loginMethods);
                        intent.putExtras(bundle);
                        this.parent.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String error = response.getString("message");
                    GaTracker.trackEvent("ADD_ID_PASSPORT", "ERROR", error);
                    DialogUtils.showMessage(this.parent.context, error);
                }
            }
        } catch (JSONException e) {
            // A malformed reply only prints the stack trace; the progress dialog is already gone
            // and no message is shown.
            e.printStackTrace();
        }

    }
}
