package p4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.p00.WallpaperActivity;

import java.util.ArrayList;

/**
 * Wallpaper grid. The first three cells are fixed: gallery, current system wallpaper and the
 * bundled default; each remote item follows with its thumbnail.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {
    private static final int FIXED_CELLS = 3;
    private final ArrayList<WallpaperItem> list;
    private final Context context;
    private final WallpaperSelectionListener listener;

    public WallpaperAdapter(ArrayList<WallpaperItem> list, Context context, WallpaperSelectionListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.image.setImageDrawable(null);
        holder.label.setText("");
        if (position == 0) {
            holder.label.setText(R.string.onboard_gallery);
        } else if (position == 1) {
            holder.label.setText(R.string.onboard_current);
        } else if (position == 2) {
            holder.image.setImageResource(R.drawable.default_wp1);
            holder.label.setText(R.string.onboard_default);
        } else {
            Glide.with(context).load(list.get(position - FIXED_CELLS).thumb).into(holder.image);
        }
        holder.itemView.setOnClickListener(v -> onCellClick(holder.getBindingAdapterPosition()));
    }

    private void onCellClick(int position) {
        if (position == 0) {
            // WallpaperActivity.onActivityResult takes the picked image under request code 5
            ((Activity) context).startActivityForResult(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 5);
        } else if (position == 1) {
            listener.loadWallpaper(3);
        } else if (position == 2) {
            listener.loadWallpaper(1);
        } else if (position > 2) {
            // Sized to the display like the other picks; the target previews the loaded image.
            WallpaperActivity activity = (WallpaperActivity) context;
            activity.setLoading(true);
            Glide.with(activity).load(list.get(position - FIXED_CELLS).url)
                    .apply(new RequestOptions().override(activity.displayMetrics.widthPixels, activity.displayMetrics.heightPixels))
                    .into(activity.new DefaultImageTarget());
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + FIXED_CELLS;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.wallpaper_image);
            label = view.findViewById(R.id.wallpaper_label);
        }
    }
}
