/*
 * Opens the image gallery at the clicked position with the whole image list whenever an item in a
 * multi-image view is tapped.
 */
package app.gallery;

import android.view.View;

import com.qw.yjlive.dynamic.ImageGalleryActivity;
import com.qw.yjlive.widget.Multi2ImageView;

import java.util.List;

public class ImageClickHandler implements Multi2ImageView.ItemClickListener {


    @Override
    public void onItemClick(View view, int position, List<String> list) {
        ImageGalleryActivity.startGallery(view.getContext(), list, position);
    }
}
