/*
 * Shows a list of ingot exchange options in a RecyclerView and tracks a single selection by row
 * index. setData stores the list, marks every index unselected in selectedMap and refreshes;
 * selectItem then sets one index true and all others false. Each bind gives the holder the shared
 * selectedMap, its bean and the click listener, and a tap on a row is forwarded to
 * itemClickListener with the bean and position.
 */
package com.qw.commonutilslib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.IngotExchangeResultBean;
import com.qw.commonutilslib.holders.IngotExchangeHolder;

import app.api.listener.ItemClickListener;
import app.common.core.ui.holder.HolderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IngotExchangeAdapter extends RecyclerView.Adapter<IngotExchangeHolder> {

    public List<IngotExchangeResultBean.ListBean> listBeans;
    /**
     * Maps row index to a selected flag. It is created on the first setData and shared by
     * reference with every holder, so a change shows up at that holder's next bind.
     */
    public Map<Integer, Boolean> selectedMap;

    public void setData(List<IngotExchangeResultBean.ListBean> listBeans) {
        this.listBeans = listBeans;
        if (selectedMap == null)
            selectedMap = new HashMap<>();
        for (int i = 0; i < listBeans.size(); i++) {
            selectedMap.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void selectItem(int pos) {
        //pos设置为选中，其他取消
        for (int i = 0; i < selectedMap.size(); i++) {
            // For pos 2 in a map of four entries, the flags become false, false, true, false.
            selectedMap.put(i, pos == i);
        }
        notifyDataSetChanged();
    }

    public ItemClickListener<IngotExchangeResultBean.ListBean> itemClickListener;

    public void setItemClickListener(ItemClickListener<IngotExchangeResultBean.ListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public IngotExchangeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (IngotExchangeHolder) HolderFactory.getInstance().createViewHolder("IngotExchangeHolder", parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull IngotExchangeHolder holder, int position) {
        holder.setSelectedMap(selectedMap);
        holder.bind(listBeans.get(position), position);
        holder.setOnItemClickListener(itemClickListener);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, listBeans.get(position), position);
                }
            }
        });
        // The tag holds the bean's order number minus one, so orderNum 3 gives tag 2.
        holder.itemView.setTag(listBeans.get(position).getOrderNum() - 1);
    }


    @Override
    public int getItemCount() {
        if (listBeans == null)
            return 0;
        return listBeans.size();
    }
}
