/*
 * Shows picked GLImage items in a grid with an extra "add" cell while fewer than four are picked,
 * or shows only one selected image. getItemCount sets the number of cells. getImage returns null
 * for any position past the list, and bindImage turns that null into the add icon. Tapping a
 * cell's remove icon calls removeImage with the position stored in the icon's tag. Tapping the
 * cell itself reports its image, null for the add cell, and its position to itemClickListener.
 * selectSingleImage sets selectedImage to switch to single mode, and addImage, setImages and
 * removeImage all leave that mode.
 */
package com.qw.yjlive.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.qw.yjlive.dynamic.GLImage;
import com.qw.yjlive.holder.BaseHolder;

import app.device.ScreenUtils;
import app.api.listener.ItemClickListener;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ViewHolder> {
    public ArrayList<GLImage> images = new ArrayList<>();
    /**
     * While non-null, the grid shows exactly one cell and no add cell.
     */
    public GLImage selectedImage;


    public ItemClickListener<GLImage> itemClickListener;

    public ImageSelectAdapter(Context context) {

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(R.layout.i_image_grid, parent.getContext());
    }

    public ArrayList<GLImage> getImages() {
        return images;
    }

    /**
     * A position at or past the end gives null, which is how the add cell is bound.
     */
    public final GLImage getImage(int position) {
        if (images != null && images.size()>position) {
            return images.get(position);
        }
        return null;
    }

    /**
     * Drops all earlier images, so the list holds only this one.
     */
    public void selectSingleImage(GLImage image) {
        selectedImage = image;
        images.clear();
        images.add(image);
        notifyDataSetChanged();
    }

    public void addImage(GLImage media) {
        selectedImage = null;
        images.add(media);
        notifyDataSetChanged();
    }

    /**
     * Also leaves single mode, so the add cell comes back while fewer than four images remain.
     */
    public void removeImage(int position) {
        images.remove(position);
        if (this.hasSelectedImage()) {
            clearSelectedImage();
        }
        notifyDataSetChanged();
    }

    public GLImage getSelectedImage() {
        return selectedImage;
    }

    public boolean hasSelectedImage() {
        return selectedImage!=null;
    }

    public void clearSelectedImage() {
        selectedImage = null;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GLImage media = getImage(position);
        holder.bindImage(media, position);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bindImage stores the position in this tag. The add cell's remove icon is hidden,
                // so only real images can be removed.
                int pos = (int) view.getTag();
                removeImage(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (this.hasSelectedImage()) {
            return 1;
        } else {
            int size = images!=null? images.size():0;
            // For example, 2 images give 3 cells, with the third as the add cell. 4 images give 4
            // cells and no add cell.
            return size>=0 && size<4 ? size+1 : size;
        }

    }

    public void setItemClickListener(ItemClickListener<GLImage> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImages(@NonNull ArrayList<GLImage> medias) {
        selectedImage = null;
        // The caller's list becomes the backing list itself, with no copy, so later changes to it
        // show up here.
        this.images = medias;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseHolder<GLImage> {
        public ImageView imageView, contentView;
        public ImageView playButton;

        public ViewHolder(int layoutId, Context context) {
            super(layoutId, context);
            imageView = itemView.findViewById(R.id.iv_image);
            contentView = itemView.findViewById(R.id.iv_cha);
            playButton = itemView.findViewById(R.id.iv_play);
            // Hidden at creation; bindImage shows it again for images whose hasFileSize returns
            // true.
            playButton.setVisibility(View.GONE);

            int size = ScreenUtils.getScreenWidth()/4;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.height = lp.width;
            imageView.setLayoutParams(lp);

        }

        public void bindImage(final GLImage image, final int position) {

            // Read by the remove click that onBindViewHolder sets.
            contentView.setTag(position);
            if (image == null) {
                imageView.setImageResource(R.drawable.icon_add_album);
                contentView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                playButton.setVisibility(image.hasFileSize() ? View.VISIBLE : View.GONE);
                int size = ScreenUtils.getScreenWidth()/4;
                String url = image.getLocalPath();
                if (TextUtils.isEmpty(url)) {
                    url = image.caption;
                    if (url!=null) {
                        if (image.path.contains("content")) {
                            url = "file://"+image.path;
                        }

                    } else {
                        url = image.path;
                    }

                }
                Glide.with(imageView).load(url).into(imageView);

            }
            // The image and position are captured at each bind, so a recycled holder reports the
            // data of its latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null) itemClickListener.onItemClick(v, image, position);
                }
            });

        }
    }
}
