/*
 * Keeps a list of UserMediaInfo posts for a RecyclerView and binds each one to a
 * DynamicListHolder. The adapter also acts as the delete listener and the follow listener of every
 * holder. Loads come in through replaceItems for a first page and through addItems for later
 * pages, and each triggers a full rebind. A follow change is pushed to every attached holder at
 * once and written into every stored post by that user, so rows bound later show the new state
 * too.
 */
package com.qw.yjlive.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.yjlive.dynamic.holder.DynamicListHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter<DynamicListHolder> implements DynamicListHolder.DeleteListener, DynamicListHolder.AttentionListener {
    /**
     * onBindViewHolder and getItemCount read this list directly, so outside changes need a notify
     * call before the view is correct again.
     */
    public List<UserMediaInfo> mediaList;
    /**
     * Given to each holder at creation; the one-argument constructor sets it to false.
     */
    public boolean showFlag = false;
    public RecyclerView recyclerView;

    public DynamicListAdapter(RecyclerView rv) {
        this(rv, false);
    }

    public DynamicListAdapter (RecyclerView rv, boolean showflag) {
        recyclerView = rv;
        showFlag = showflag;
        mediaList = new ArrayList<>();

    }

    public void addItems(@NonNull List<UserMediaInfo> medias) {
        mediaList.addAll(medias);
        notifyDataSetChanged();
    }

    public void replaceItems(@NonNull List<UserMediaInfo> medias) {
        mediaList.clear();
        mediaList.addAll(medias);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public DynamicListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new DynamicListHolder(R.layout.item_dynamic_list, parent, context, showFlag);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicListHolder holder, int position) {
        UserMediaInfo media = mediaList.get(position);
        holder.bindData(media, position);
        // Listeners are set again on every bind because holders are recycled across positions.
        holder.setDeleteListener(this);
        holder.setAttentionListener(this);
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public void removeItem(int position) {
        // A position at or past the end is ignored. For example, a stale position 5 on a list of 5
        // leaves the list unchanged.
        if (position < mediaList.size()) {
            mediaList.remove(position);
            this.notifyItemChanged(position);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public void onDeleted(int position) {
        removeItem(position);
    }

    @Override
    public void onAttentionChanged(String id, int type) {
        // The first pass reaches only child views that are attached now, so the layout manager
        // must already be set on recyclerView.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        final int childCount = lm.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View view = lm.getChildAt(i);
            DynamicListHolder holder = (DynamicListHolder)recyclerView.getChildViewHolder(view);
            if (null != holder) {
                holder.updateAttention(id, type);
            }
        }
        UserMediaInfo media;
        for (int i = 0; i < mediaList.size(); i++) {
            media = mediaList.get(i);
            // Every matching post is changed. For example, three posts from one user all take the
            // new type.
            if (media.getUserId().equals(id)) {
                if (media.getIsAttention() != type) {
                    media.setIsAttention(type);
                }
            }
        }
        notifyDataSetChanged();
    }
}
