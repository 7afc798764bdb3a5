/*
 * Backs one page of a paged gift grid. The whole gift list is shared, and each adapter instance
 * exposes only the slice for its page index, turning a grid position into a list index by adding
 * page * pageSize. getView reuses cells through a holder stored in the view tag, draws each gift
 * according to viewType, and highlights the cell whose page-local position equals selectedIndex.
 * setSelectedIndex redraws at once, while setViewType only stores the value, which shows on the
 * next redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.widget.GiftView;

import app.api.IdRes2;
import app.api.ResourceLayout;
import app.device.ImageLoader;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * 每页显示的个数
     */
    public int pageSize = 20;
    public List<? extends BaseGiftBean> gifts;
    /**
     * 第几页数据
     */
    public int page;
    public int viewType = 1;
    /**
     * Page-local position of the highlighted cell; -1 matches no position, so no cell is
     * highlighted.
     */
    public int selectedIndex = -1;


    public GiftGridAdapter(Context context, List<? extends BaseGiftBean> gifts, int page, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.pageSize = pageSize;
        this.gifts = gifts;
        this.page = page;
        // 提前获取图片加载实例
        ImageLoader.getInstance().getPicasso();
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Handles a partial last page. With 45 gifts and pageSize 20, page 2 gives 45 <= 60, so 45 -
     * 40 = 5 items, while page 0 gives 45 > 20, so 20 items. With exactly 40 gifts, page 1 gives
     * 40 - 20 = 20.
     */
    @Override
    public int getCount() {
        //数目不能超过总数
        return gifts.size() <= (page + 1) * pageSize ? gifts.size() - page * pageSize : pageSize;
    }

    @Override
    public BaseGiftBean getItem(int position) {
        // Offsets into the shared list: position 3 on page 2 with pageSize 20 reads gifts index
        // 43.
        return gifts.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the global list index, so ids stay distinct across pages that share the same
        // list.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceLayout.item_gridview, parent, false);
            holder = new ViewHolder();
            holder.giftView = convertView.findViewById(IdRes2.gift_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseGiftBean giftBean = getItem(position);
        holder.giftView.setGiftViewByType(giftBean, viewType);

        // Both branches set the background, because a recycled cell may still carry the highlight
        // from the position it showed before.
        if (position == selectedIndex) {
            holder.giftView.setSelectedBackground(true);
        } else {
            holder.giftView.setSelectedBackground(false);
        }
        return convertView;
    }

    public class ViewHolder {
        public GiftView giftView;
    }

}
