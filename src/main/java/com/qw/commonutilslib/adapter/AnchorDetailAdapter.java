/*
 * Feeds an anchor's detail page into a RecyclerView whose rows differ by item type.
 * getItemViewType passes each bean's getItemType on to onCreateViewHolder, where holderName turns
 * it into a holder name for HolderFactory. onBindViewHolder then binds the bean, and only the gift
 * holder receives the click listener.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.IAnchorDetailItemBaseBean;
import com.qw.commonutilslib.holders.AnchorDetailItemGiftHolder;
import com.qw.commonutilslib.holders.BaseHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.List;

/**
 * The rows of an anchor's detail page; each item's type picks its holder: 1 title, 2 evaluation,
 * 3 tags, 5 profile data, 6 gifts, 7 divider. The click listener goes to the gift row.
 */
public class AnchorDetailAdapter extends RecyclerView.Adapter<BaseHolder> {

    public List<IAnchorDetailItemBaseBean> items;
    public ItemClickListener itemClickListener;

    public void setItems(List<IAnchorDetailItemBaseBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value becomes viewType in onCreateViewHolder, so rows of the same type
        // share recycled holders.
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type that holderName does not map, such as 4, throws here when a row of that type is
        // first created.
        return (BaseHolder) HolderFactory.getInstance().createViewHolder(holderName(viewType), parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Only the gift row takes the listener; all other holders are bound without one.
        if (holder instanceof AnchorDetailItemGiftHolder) {
            ((AnchorDetailItemGiftHolder) holder).setOnItemClickListener(itemClickListener);
        }
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows until setItems supplies one.
        return items == null ? 0 : items.size();
    }

    /**
     * Throws IllegalArgumentException for a type without a row.
     */
    public static String holderName(int itemType) {
        // Example: type 6 gives AnchorDetailItemGiftHolder, while 4, 0 or any value above 7
        // reaches default.
        switch (itemType) {
            case 1:
                return "AnchorDetailItemTitleHolder";
            case 2:
                return "AnchorDetailItemEvaluationHolder";
            case 3:
                return "AnchorDetailItemLabelHolder";
            case 5:
                return "AnchorDetailItemDataHolder";
            case 6:
                return "AnchorDetailItemGiftHolder";
            case 7:
                return "AnchorDetailItemDividerHolder";
            default:
                throw new IllegalArgumentException("no anchor detail row for type " + itemType);
        }
    }
}
