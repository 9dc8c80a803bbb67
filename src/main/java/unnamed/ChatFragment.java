/*
 * Shows one support conversation and lets the user reply to it. onCreateView binds the views,
 * reads the conversation number from the "pos" argument (0 when absent) and calls loadDetail,
 * which pull-to-refresh repeats through ConversationRefreshListener. setupContent builds a
 * validator that requires a non-empty message and requests the user's info. Sending validates the
 * message, optionally compresses and Base64-encodes an image picked through onActivityResult, and
 * POSTs the reply; the listener classes named in each request receive the results.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinSwipeRefreshLayout;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ChatFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes for the two picker paths; onActivityResult uses them to tell which picker
     * returned.
     */
    private static int REQUEST_OPEN_DOCUMENT = 102;
    private static int REQUEST_PICK_IMAGE = 101;
    /**
     * Set by onActivityResult; when non-null, the next send attaches the image.
     */
    Uri selectedImageUri;
    private FormValidator validator;
    private Bundle arguments;
    ListView listView;
    ItemListAdapter conversationAdapter;
    List conversationItems;
    ScoinSwipeRefreshLayout swipeRefresh;
    ProgressBarCircularIndeterminate progressBar;
    View emptyView;
    /**
     * Conversation number from the "pos" argument; refresh and every reply reuse it.
     */
    int position;
    ScoinTextView titleText;
    ScoinTextView supportNameText;
    ScoinTextView phoneText;
    private ImageButton backButton;
    private ImageButton addImageButton;
    private ImageButton sendButton;
    ScoinEditText messageEdit;
    private View headerLayout;
    /**
     * Empty until an image is attached, so a text-only reply sends an empty string in the image
     * field.
     */
    String encodedImage = "";
    List messages = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_conversation, viewGroup, false);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.lv_header);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        sendButton = (ImageButton) rootView.findViewById(R.id.btn_send);
        addImageButton = (ImageButton) rootView.findViewById(R.id.btn_add_image);
        messageEdit = (ScoinEditText) rootView.findViewById(R.id.edt_message);
        backButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv_notification);
        titleText = (ScoinTextView) headerLayout.findViewById(R.id.tv_title_support);
        supportNameText = (ScoinTextView) headerLayout.findViewById(R.id.tv_username_support);
        phoneText = (ScoinTextView) headerLayout.findViewById(R.id.tv_username_phone);
        progressBar = (ProgressBarCircularIndeterminate) rootView.findViewById(R.id.loading);
        emptyView = rootView.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        swipeRefresh = (ScoinSwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeRefresh.setColorSchemeResources(new int[] { R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4 });
        swipeRefresh.setOnRefreshListener(new ConversationRefreshListener(this));
        swipeRefresh.setListView(listView);
        // Without arguments, or without a "pos" key, position keeps its default of 0 and that
        // conversation is loaded.
        if (getArguments() != null) {
            arguments = getArguments();
            if (arguments.containsKey("pos")) {
                position = arguments.getInt("pos");
            }
        }
        loadDetail(position);
        return rootView;
    }

    @Override
    protected final void trackScreen() {
    }

    @Override
    protected final void setupContent() {
        // validator is created only here, and onClick calls validate on it, so this must have run
        // before the send button is tapped.
        validator = new FormValidator();
        FieldValidator fieldValidator = new FieldValidator(messageEdit);
        fieldValidator.addRule(new RequiredValidator(context));
        validator.addField(fieldValidator);
        apiClient.getUserInfo(tag, settings.getAccessToken(), new UserInfoListener(this), new UserInfoErrorListener(this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * POSTs the detail request under the fragment tag. ConversationListListener and
     * ConversationListErrorListener receive the outcome.
     */
    final void loadDetail(int position) {
        GraphApiClient api = apiClient;
        String userId = settings.getUserId();
        // The body is built from the conversation number, the signed-in user id and the client's
        // API key.
        JSONObject params = GraphApiClient.buildIdBody(position, userId, api.apiKey);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.support.example/App/DetailSupport.aspx",
                params, new ConversationListListener(this), new ConversationListErrorListener(this));
        // The fragment tag groups this request so the queue can cancel it together with others
        // under the same tag.
        request.setTag(tag);
        api.requestQueue.add(request);
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_send) {
            // An empty message fails validation and nothing is sent, even when an image is
            // attached.
            if (validator.validate()) {
                try {
                    if (selectedImageUri != null) {
                        // Replies use 1024x1024 bounds, larger than the compose form's 512. A
                        // compression IOException aborts the whole send and shows an error.
                        encodedImage = Base64.encodeToString(SdkUtils.compressImage(context, selectedImageUri, 1024, 1024), Base64.NO_WRAP);
                    }
                    GraphApiClient api = apiClient;
                    // The body carries the conversation number, the typed text, the Base64 image
                    // or an empty string, the user id and the API key.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                            "https://api.support.example/App/SupportReply.aspx",
                            GraphApiClient.buildMessageBody(position, messageEdit.getText().toString(), encodedImage,
                                    settings.getUserId(), api.apiKey),
                            new SendChatListener(this), new SendChatErrorListener(this));
                    request.setTag(tag);
                    // 30-second initial timeout and one retry; with a backoff multiplier of 1.0,
                    // Volley adds the full timeout again, so the retry waits up to 60 seconds.
                    request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
                    api.requestQueue.add(request);
                } catch (IOException e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(context, context.getString(R.string.maintain_error_message));
                }
            }
        } else if (i == R.id.btn_add_image) {
            // ACTION_OPEN_DOCUMENT is unavailable before KitKat, so older devices get a
            // GET_CONTENT chooser and the method returns early.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                getActivity().startActivityForResult(Intent.createChooser(intent, "Select Source"), REQUEST_PICK_IMAGE);
                return;
            }
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
        } else if (i == R.id.btn_back) {
            getActivity().finish();
        }
    }

    @Override
    @SuppressLint({ "NewApi" })
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick or a null result leaves any earlier selection in place.
        if (resultCode == Activity.RESULT_OK && result != null) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                selectedImageUri = result.getData();
            } else if (requestCode == REQUEST_OPEN_DOCUMENT) {
                selectedImageUri = result.getData();
                // Only the read and write grant bits are kept, which is the form
                // takePersistableUriPermission accepts; access to the Uri then lasts past an app
                // restart.
                int modeFlags = result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // This call needs KitKat, hence the NewApi suppression; it is reached only through
                // the document picker, which is used only from KitKat up.
                context.getContentResolver().takePersistableUriPermission(selectedImageUri, modeFlags);
            }
        }
    }

    /**
     * Pass the conversation number; onCreateView reads it back from the "pos" key.
     */
    public static ChatFragment newInstance(int i) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("pos", i);
        fragment.setArguments(args);
        return fragment;
    }
}
