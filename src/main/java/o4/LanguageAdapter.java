/*
 * Shows Language rows with a flag, a name and a radio button that mirrors each item's selected
 * flag. The adapter keeps the list it is given and stores the choice in that list's items. Each
 * bind attaches a tap handler that marks only the tapped item, redraws every row, then passes the
 * item to the listener.
 */
package o4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.lockscreenios.R;

import java.util.List;

/**
 * Language rows with flag, name and a mark on the chosen one. A tap moves the mark to that row
 * alone and tells the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final Context context;
    private final List<Language> languages;
    private final LanguageSelectListener listener;

    public LanguageAdapter(Context context, List<Language> languages, LanguageSelectListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language language = languages.get(position);
        holder.flag.setImageResource(language.getFlag());
        holder.name.setText(language.getName());
        holder.selected.setChecked(language.isSelected());
        // The handler captures this bind's item, and each rebind replaces it, so a recycled row
        // reports the item it was last bound to.
        holder.itemView.setOnClickListener(v -> {
            // Comparing by identity clears every other flag, so tapping the third of five rows
            // leaves only that item selected.
            for (Language item : languages) {
                item.setSelected(item == language);
            }
            // Every row is rebound because the row that was marked before may be anywhere in the
            // list.
            notifyDataSetChanged();
            listener.onLanguageSelected(language);
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flag;
        public final TextView name;
        public final RadioButton selected;

        public ViewHolder(View view) {
            super(view);
            flag = view.findViewById(R.id.language_flag);
            name = view.findViewById(R.id.language_name);
            selected = view.findViewById(R.id.language_selected);
        }
    }
}
