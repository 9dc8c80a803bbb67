/*
 * Form for opening a new support request. onCreateView fills the issue-type spinner with seven
 * types plus a placeholder, setupContent makes title and content required, and onActivityResult
 * stores a picked image and, on the document path, shows it as a 100x100 thumbnail in a horizontal
 * list. Submitting validates the form, shows the progress dialog, compresses the image to 512x512
 * bounds and Base64-encodes it, then POSTs everything; SubmitIssueResponseListener and
 * SubmitIssueErrorListener finish the flow, and ImageClearCallback undoes the image choice.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ComposeSupportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static int REQUEST_OPEN_DOCUMENT = 102;
    private static int REQUEST_PICK_IMAGE = 101;
    private LinearLayoutManager layoutManager;
    private ScoinButton submitButton;
    private ScoinButton cancelButton;
    private FormValidator validator;
    private Spinner issueTypeSpinner;
    private ScoinEditText titleEdit;
    private ScoinEditText contentEdit;
    ImageButton addImageButton;
    /**
     * Read at submit time; ImageClearCallback sets it back to null when the preview is cleared.
     */
    Uri selectedImageUri;
    private RecyclerView recyclerView;
    private SelectedPhotoAdapter imagePreviewAdapter;
    private IssueTypeAdapter issueTypeAdapter;
    private ImageButton backButton;
    private String userId = "";
    private String sessionToken = "";
    /**
     * Spinner entries, filled once in onCreateView; each pair's key is what gets sent and its
     * label is what the spinner displays.
     */
    private List issueTypes = new ArrayList<>();
    /**
     * Stays empty when no image is attached, and an empty string is then sent.
     */
    String encodedImage = "";
    /**
     * Thumbnail bitmaps for the preview adapter; it holds at most one, since each pick clears it
     * first.
     */
    private List imageList = new ArrayList<>();


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_compose_support, viewGroup, false);
        titleEdit = (ScoinEditText) rootView.findViewById(R.id.edt_issue_title);
        contentEdit = (ScoinEditText) rootView.findViewById(R.id.edt_issue_content);
        issueTypeSpinner = (Spinner) rootView.findViewById(R.id.spn_issue_type);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context);
        // Horizontal, for the single-row image preview.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        submitButton = (ScoinButton) rootView.findViewById(R.id.btn_submit);
        cancelButton = (ScoinButton) rootView.findViewById(R.id.btn_cancel);
        addImageButton = (ImageButton) rootView.findViewById(R.id.btn_add_image);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        issueTypes.add(new KeyValuePair("GAME", "Báo lỗi game"));
        issueTypes.add(new KeyValuePair("PAYMENTCARD", "Nạp thẻ cào điện thoại"));
        issueTypes.add(new KeyValuePair("PAYMENTSMS", "Thanh toán SMS"));
        issueTypes.add(new KeyValuePair("PAYMENTBANK", "Thanh toán ngân hàng"));
        issueTypes.add(new KeyValuePair("PAYMENTSCOIN", "Thanh toán Scoin"));
        issueTypes.add(new KeyValuePair("PAYMENTGOOGLEPLAY", "Thanh toán Google Play"));
        issueTypes.add(new KeyValuePair("ACCOUNT", "Khóa - Mở khóa tài khoản"));
        // The placeholder goes last: IssueTypeAdapter hides the last entry and shows it for size().
        issueTypes.add(new KeyValuePair("", "Chọn loại yêu cầu"));
        // card_item lays out the closed spinner, and simple_spinner_dropdown_item lays out each
        // row of the open list.
        issueTypeAdapter = new IssueTypeAdapter(context, R.layout.card_item, issueTypes);
        issueTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        issueTypeSpinner.setAdapter(issueTypeAdapter);
        issueTypeSpinner.setSelection(issueTypes.size());
        return rootView;
    }

    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("COMPOSE_ISSUE");
    }

    @Override
    protected final void setupContent() {
        // Both fields must be non-empty. validator exists only after this runs, and onClick calls
        // validate on it.
        validator = new FormValidator();
        FieldValidator titleValidator = new FieldValidator(titleEdit);
        titleValidator.addRule(new RequiredValidator(context));
        FieldValidator contentValidator = new FieldValidator(contentEdit);
        contentValidator.addRule(new RequiredValidator(context));
        validator.addField(titleValidator);
        validator.addField(contentValidator);
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_submit) {
            if (validator.validate()) {
                GaTracker.trackEvent("SUBMIT_ISSUE", "START", "");
                // The dialog goes up before image compression, so it covers that work as well as
                // the request.
                progressDialog.show();
                progressDialog.setContentView(progressView);
                titleEdit.getText().toString();
                contentEdit.getText().toString();
                try {
                    // A compression IOException is only printed; the submit goes on with
                    // encodedImage as it was, which is empty unless an earlier compression
                    // succeeded.
                    if (selectedImageUri != null) {
                        encodedImage = Base64.encodeToString(SdkUtils.compressImage(context, selectedImageUri, 512, 512), Base64.NO_WRAP);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The selected pair's key, not its label, is sent as the issue type.
                KeyValuePair selectedItem = (KeyValuePair) issueTypeSpinner.getSelectedItem();
                GraphApiClient api = apiClient;
                // Both listeners dismiss the progress dialog.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        "https://api.support.example/App/APICreateSupport.aspx",
                        GraphApiClient.buildSupportRequest(selectedItem.key, userId, sessionToken, settings.getUserId(),
                                titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), encodedImage, "1", api.apiKey),
                        new SubmitIssueResponseListener(this), new SubmitIssueErrorListener(this));
                // The fragment tag lets the queue cancel this request together with the fragment's
                // other requests.
                request.setTag(tag);
                api.requestQueue.add(request);
            }
        } else if (i == R.id.btn_add_image) {
            // ACTION_OPEN_DOCUMENT needs KitKat; older devices get a GET_CONTENT chooser and the
            // method returns early.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                getActivity().startActivityForResult(Intent.createChooser(intent, "Select Source"), REQUEST_PICK_IMAGE);
                return;
            }
            // CATEGORY_OPENABLE restricts the picker to documents that can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
        } else if (i == R.id.btn_back) {
            getActivity().finish();
        } else if (i == R.id.btn_close) {
            getActivity().finish();
        } else if (i == R.id.btn_cancel) {
            getActivity().finish();
        }
    }

    @Override
    @SuppressLint({ "NewApi" })
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick or a null result changes nothing and keeps any earlier image.
        if (resultCode == Activity.RESULT_OK && result != null) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                // On this pre-KitKat path only the Uri is stored; no thumbnail is built and the
                // add button stays visible.
                selectedImageUri = result.getData();
            } else if (requestCode == REQUEST_OPEN_DOCUMENT) {
                selectedImageUri = result.getData();
                // Only the read and write grant bits are passed on, as
                // takePersistableUriPermission requires, so access to the Uri survives a restart.
                int modeFlags = result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.getContentResolver().takePersistableUriPermission(selectedImageUri, modeFlags);
                try {
                    // A thumbnail decoding IOException is printed and skips the preview, but
                    // selectedImageUri is already set and is still sent on submit.
                    Bitmap bitmap = SdkUtils.decodeThumbnail(context, selectedImageUri, 100, 100);
                    // Clearing first keeps a single image: picking again replaces the previous
                    // thumbnail.
                    imageList.clear();
                    imageList.add(bitmap);
                    // INVISIBLE rather than GONE, so the button keeps its place in the layout;
                    // ImageClearCallback shows it again.
                    addImageButton.setVisibility(View.INVISIBLE);
                    // A new adapter is built on each pick, with ImageClearCallback wired in to
                    // reset the image state.
                    imagePreviewAdapter = new SelectedPhotoAdapter(imageList, context, new ImageClearCallback(this));
                    recyclerView.setAdapter(imagePreviewAdapter);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
