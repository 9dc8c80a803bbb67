/*
 * Shared base for the SDK's screen fragments. onCreate sets up the context, logger, preferences,
 * API client and a progress dialog with a custom loading view, then calls trackScreen.
 * onActivityCreated later calls setupContent, after the subclass has built its views in
 * onCreateView. Requests tagged with tag are cancelled in onDetach, and a showing progress dialog
 * is dismissed in onDestroy.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valraren.gamesdk.R;

public abstract class BaseFragment
extends Fragment {
    protected PrefsManager settings;
    protected Logger logger;
    /**
     * The simple class name serves as both log tag and request tag, so all instances of one
     * subclass share it.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected GraphApiClient apiClient;
    protected Context context;
    protected ProgressDialog progressDialog;
    protected View progressView;
    protected View rootView;

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // A retained fragment keeps its fields across configuration changes; onCreate is skipped
        // then, but onActivityCreated, and so setupContent, runs again.
        this.setRetainInstance(true);
        this.setupContent();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Holds the activity itself; listeners cast it back to Activity to check isFinishing.
        this.context = this.getActivity();
        GaTracker.init(this.context.getApplicationContext());
        this.logger = new Logger(this.context);
        this.settings = PrefsManager.getInstance().init(this.context);
        // The shared API client is initialised with both keys read from the preferences.
        this.apiClient = GraphApiClient.getInstance().init(this.context, this.settings.getApiKey(), this.settings.getSbApiKey());
        this.progressDialog = new ProgressDialog(this.context);
        // Inflated once with no parent; subclasses install it with setContentView after showing
        // the dialog.
        this.progressView = ((LayoutInflater)this.getActivity().getSystemService("layout_inflater")).inflate(R.layout.progress_dialog_with_bg, null);
        ((TextView)this.progressView.findViewById(R.id.progress_dialog_msg)).setText(this.context.getString(R.string.loading));
        // Runs during onCreate, before any view exists, so overrides must not touch views;
        // CardPaymentFragment reads its arguments here.
        this.trackScreen();
    }

    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onDetach() {
        // Cancels by tag before detaching so pending replies do not reach listeners of a detached
        // fragment.
        this.apiClient.cancelRequests(this.tag);
        super.onDetach();
    }

    public void onDestroy() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    protected abstract void trackScreen();

    protected abstract void setupContent();
}
