/*
 * Handles the device-history reply. After logging the reply and closing the progress dialog, it
 * reads "status" and "error_code". Success parses DeviceInfo entries into a new adapter. Code -2
 * opens AuthenActivity with the login methods from the packaged config. A false status with code 1
 * shows the empty text. Other combinations change nothing further.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceHistoryListener implements Response.Listener
{
    private DeviceHistoryFragment fragment;
    
    DeviceHistoryListener(final DeviceHistoryFragment deviceHistoryFragment) {
        this.fragment = deviceHistoryFragment;
    }
    
    @Override
    public final void onResponse(final Object o) {
            final JSONObject jsonObject = (JSONObject)o;
            this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
            if (this.fragment.progressDialog != null) {
                if (!((Activity)this.fragment.context).isFinishing()) {
                    if (this.fragment.progressDialog.isShowing()) {
                        this.fragment.progressDialog.dismiss();
                    }
                }
            }
            try {
                // A missing key throws JSONException, which only prints a stack trace.
                final boolean status = jsonObject.getBoolean("status");
                final int errorCode = jsonObject.getInt("error_code");
                if (status && errorCode == 0) {
                    GaTracker.trackEvent("GET_DEVICE_HISTORY", "SUCCESS", "");
                    // Hidden before parsing, so a successful reply with no devices shows neither
                    // list rows nor the empty text.
                    this.fragment.emptyText.setVisibility(View.GONE);
                    this.fragment.devices = DeviceInfo.parseList(jsonObject);
                    // A null or empty list keeps whatever adapter was already there.
                    if (this.fragment.devices != null && this.fragment.devices.size() > 0) {
                        this.fragment.deviceAdapter = new DeviceListAdapter(this.fragment.context, this.fragment.devices);
                        this.fragment.deviceList.setAdapter(this.fragment.deviceAdapter);
                        this.fragment.deviceAdapter.notifyDataSetChanged();
                    }
                } else if (errorCode == -2) {
                    try {
                        // The login methods come from the config.sdk file read for this package,
                        // parsed as JSON into GameConfig.
                        final String config = SdkUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                        final GameConfig gameConfig = GameConfig.fromJson(new JSONObject(config));
                        final Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                        final Bundle bundle = new Bundle();
                        // The cast requires loginMethods to be an ArrayList; otherwise the
                        // exception is caught below and nothing opens.
                        bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList)gameConfig.loginMethods);
                        intent.putExtras(bundle);
                        this.fragment.context.startActivity(intent);
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                else if (!status && errorCode == 1) {
                    this.fragment.emptyText.setVisibility(View.VISIBLE);
                    GaTracker.trackEvent("GET_DEVICE_HISTORY", "ERROR", "");
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
    }
}
