/*
 * Shows a list of text options at the bottom, configured through a Builder. The builder carries
 * the items, the click listener and three color resources; build passes it to the dialog
 * constructor, which copies the listener. When the dialog is created, initViews fills a vertical
 * RecyclerView with an ItemAdapter over the builder's items. Tapping a row reports its text and
 * position to the listener, if there is one, and dismisses the dialog either way.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.Utils;

import app.api.ColorRes2;
import app.api.IdRes2;
import app.api.ResourceLayout;
import app.api.listener.ItemClickListener;

import java.util.List;

public class BottomListDialog extends BaseDialog {

    public Builder builder;
    public ItemClickListener listener;

    public BottomListDialog(Builder builder) {
        super(builder.context);
        // applyBuilder runs before the builder field is assigned; it only copies the listener and
        // must not read this.builder.
        applyBuilder(builder);
        this.builder = builder;
    }

    @Override
    public int getLayoutId() {
        return ResourceLayout.dialog_bottom_list;
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(IdRes2.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null item list shows as an empty list, because getItemCount returns 0 for it.
        recyclerView.setAdapter(new ItemAdapter(builder.items));
    }

    public final void applyBuilder(Builder builder) {
        setListener(builder.listener);
    }

    public static class Builder {
        public Context context;
        public List<String> items;
        public ItemClickListener listener;
        /**
         * Index 0 is the default text color, index 1 colors the second-to-last row and index 2
         * colors the last row. A replacement array needs at least three entries, or binding a row
         * throws.
         */
        public int[] colors = new int[]{ColorRes2.base_color_black, ColorRes2.base_color_pink_3, ColorRes2.base_color_gray_5};

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public BottomListDialog build() {
            return new BottomListDialog(this);
        }
    }

    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public List<String> items;

        public ItemAdapter(List<String> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the application context and no parent view, so the layout parameters
            // on the row's root element are not applied.
            View view = LayoutInflater.from(Utils.getApp()).inflate(ResourceLayout.dialog_bottom_view, null);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
            String name = items.get(position);
            itemViewHolder.nameView.setText(name);
            // Example with four items: rows 0 and 1 use colors[0], row 2 uses colors[1] and row 3
            // uses colors[2]. With one item, row 0 is the last row and gets colors[2].
            int color = getContext().getResources().getColor(builder.colors[0]);
            if (position == items.size() - 1) {
                color = getContext().getResources().getColor(builder.colors[2]);
            } else if (position == items.size() - 2) {
                color = getContext().getResources().getColor(builder.colors[1]);
            }
            itemViewHolder.nameView.setTextColor(color);
            itemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the position captured when the row was bound.
                        listener.onItemClick(v, items.get(position), position);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(IdRes2.tv_item_name);
        }
    }
}
