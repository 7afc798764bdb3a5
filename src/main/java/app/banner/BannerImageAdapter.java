/*
 * Supplies the views for banner pages. For each position it creates a new ImageView and loads that
 * banner's URL into it asynchronously through the shared Picasso instance, with rounded corners
 * and a fallback drawable if the load fails.
 */
package app.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qw.commonutilslib.banner.BannerView;
import com.qw.commonutilslib.bean.BannerItemBean;

import app.api.DrawableIds;
import app.device.ImageLoader;
import app.device.RoundCornerTransformation;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class BannerImageAdapter implements BannerView.ViewFactory<BannerItemBean> {
    public List<BannerItemBean> banners;

    public BannerImageAdapter(List<BannerItemBean> banners) {
        this.banners = banners;
    }

    @Override
    public View createView(BannerItemBean data, int position, ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        // The URL is read from the list by position rather than from the data argument, so the
        // list order must match the banner view's positions.
        RequestCreator request = ImageLoader.getInstance().getPicasso().load(banners.get(position).getBannerUrl());
        request.error(DrawableIds.adv_ebedff_bg);
        request.transform(new RoundCornerTransformation(40));
        // error() and transform() only configure the request; into() starts the load, so these
        // settings have to come before it.
        request.into(imageView);
        return imageView;
    }
}
