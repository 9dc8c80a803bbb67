/*
 * RecyclerView holder for one selected-photo preview that registers itself as the click listener
 * of its remove button.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valraren.gamesdk.R;

/**
 * One preview of SelectedPhotoAdapter; its remove button empties the preview and tells the
 * adapter's listener.
 */
final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    private SelectedPhotoAdapter adapter;

    PhotoViewHolder(SelectedPhotoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = (ImageView) itemView.findViewById(R.id.iv_selected_photo);
        itemView.findViewById(R.id.btn_remove_photo).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The click empties the adapter's whole photo list, not just this preview, then redraws
        // and notifies the listener; the adapter's listener must be set or this call throws.
        adapter.photos.clear();
        adapter.notifyDataSetChanged();
        adapter.listener.onImageCleared();
    }
}
