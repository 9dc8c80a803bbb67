/*
 * A RecyclerView adapter that shows a list of Bitmap photos, one per PhotoViewHolder. Binding sets
 * the bitmap at the given index on that holder's image view. Each holder is built with this
 * adapter, which gives it access to the package-private listener and photo list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valraren.gamesdk.R;

import java.util.List;

public final class SelectedPhotoAdapter extends RecyclerView.Adapter {
    ImageChangeListener listener;
    List photos;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        Bitmap photoBitmap = (Bitmap) photos.get(index);
        photoHolder.imageView.setImageBitmap(photoBitmap);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, no parent layout params are applied to the inflated item.
        View photoView = inflater.inflate(R.layout.selected_photo_item, null);

        return new PhotoViewHolder(this, photoView);
    }

    public SelectedPhotoAdapter(List photos, Context ctx, ImageChangeListener listener) {
        this.photos = photos;
        context = ctx;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        // A null photo list reports zero items, so there is nothing to bind.
        return photos != null ? photos.size() : 0;
    }
}
