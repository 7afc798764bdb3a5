/*
 * Maps a view-holder class name to a new RecyclerView adapter, through a single factory instance
 * that is created lazily. Callers get the factory with getInstance and pass a holder's simple name
 * to createAdapter; each call builds a new adapter, so callers never share one. Several holder
 * names lead to the same adapter type; for example, every name starting with AnchorDetailItem
 * yields an AnchorDetailAdapter. A name that matches none of the listed strings returns null, so
 * callers must check the result before using it.
 */
package app.adapter.holder;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.adapter.AlbumAdapter;
import com.qw.commonutilslib.adapter.AnchorDetailAdapter;
import com.qw.commonutilslib.adapter.BlackMenuAdapter;
import com.qw.commonutilslib.adapter.CallRecordAdapter;
import com.qw.commonutilslib.adapter.ChatResultEvaluationAdapter;
import com.qw.commonutilslib.adapter.GameMatchAdapter;
import com.qw.commonutilslib.adapter.GreetingEditAdapter;
import com.qw.commonutilslib.adapter.GreetingTemplateAdapter;
import com.qw.commonutilslib.adapter.IngotExchangeAdapter;
import com.qw.commonutilslib.adapter.InnerNearbyAdapter;
import com.qw.commonutilslib.adapter.InnerNearbyGridAdapter;
import com.qw.commonutilslib.adapter.InnerRecommendAdapter;
import com.qw.commonutilslib.adapter.LittleHelperAdapter;
import com.qw.commonutilslib.adapter.MatchChatGridAdapter;
import com.qw.commonutilslib.adapter.MineBottomAdapter;
import com.qw.commonutilslib.adapter.MinePageFansVisitorAdapter;
import com.qw.commonutilslib.adapter.MsgAttentionAdapter;
import com.qw.commonutilslib.adapter.RankListItemAdapter;
import com.qw.commonutilslib.adapter.ShortVideoAdapter;
import com.qw.commonutilslib.adapter.WidthDrawalAdapter;
import com.qw.commonutilslib.adapter.WithdrawLogAdapter;

public class DefaultAdapterFactory implements AdapterFactory {
    /**
     * Static field copied from the holder by getInstance; it is null until getInstance is called
     * for the first time.
     */
    public static DefaultAdapterFactory instance;

    /**
     * Initialization-on-demand holder: the class loader creates the instance once, the first time
     * InstanceHolder is referenced, so no explicit locking is used.
     */
    public static class InstanceHolder {
        public static final DefaultAdapterFactory instance = new DefaultAdapterFactory();
    }

    public static DefaultAdapterFactory getInstance() {
        // Copies the holder's instance into the static field on each call; both always refer to
        // the same object.
        instance = InstanceHolder.instance;
        return instance;
    }

    /**
     * 通过 类名称创建 Adapter
     */
    public RecyclerView.Adapter createAdapter(String adapterName) {
        // Matching is exact and case-sensitive. TextUtils.equals returns false when the name is
        // null, so a null name falls through every branch to the final null.
        if (TextUtils.equals("AlbumHolder", adapterName)) {
            // The album adapter takes an int constructor argument, and 0 is passed here.
            return new AlbumAdapter(0);
        } else if (TextUtils.equals("AnchorDetailItemDataHolder", adapterName)) {
            // Six AnchorDetailItem holder names each get their own new AnchorDetailAdapter; which
            // holder name was asked for is not passed to the adapter.
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemDividerHolder", adapterName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemEvaluationHolder", adapterName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemGiftHolder", adapterName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemLabelHolder", adapterName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemTitleHolder", adapterName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AttentionHolder", adapterName)) {
            return new MsgAttentionAdapter();
        } else if (TextUtils.equals("BlackMenuHolder", adapterName)) {
            return new BlackMenuAdapter();
        } else if (TextUtils.equals("CallRecordHolder", adapterName)) {
            return new CallRecordAdapter();
        } else if (TextUtils.equals("ChatResultEvaluationHolder", adapterName)) {
            return new ChatResultEvaluationAdapter();
        } else if (TextUtils.equals("GameMatchItemHolder", adapterName)) {
            return new GameMatchAdapter();
        } else if (TextUtils.equals("GreetingsEditHolder", adapterName)) {
            return new GreetingEditAdapter();
        } else if (TextUtils.equals("GreetingsTemplateHolder", adapterName)) {
            return new GreetingTemplateAdapter();
        } else if (TextUtils.equals("IngotExchangeHolder", adapterName)) {
            return new IngotExchangeAdapter();
        } else if (TextUtils.equals("InnerNearbyGridViewHolder", adapterName)) {
            return new InnerNearbyGridAdapter();
        } else if (TextUtils.equals("InnerNearbyViewHolder", adapterName)) {
            return new InnerNearbyAdapter();
        } else if (TextUtils.equals("InnerRecommendViewHolder", adapterName)) {
            return new InnerRecommendAdapter();
        } else if (TextUtils.equals("LittleHelperHolder", adapterName)) {
            return new LittleHelperAdapter();
        } else if (TextUtils.equals("MineBottomHolder", adapterName)) {
            return new MineBottomAdapter();
        } else if (TextUtils.equals("MinePageFansVisitorHolder", adapterName)) {
            return new MinePageFansVisitorAdapter<>();
        } else if (TextUtils.equals("RankListItemHolder", adapterName)) {
            return new RankListItemAdapter<>();
        } else if (TextUtils.equals("ShortVideoHolder", adapterName)) {
            return new ShortVideoAdapter();
        } else if (TextUtils.equals("WithDrawalHolder", adapterName)) {
            return new WidthDrawalAdapter<>();
        } else if (TextUtils.equals("MatchChatGridViewHolder", adapterName)) {
            return new MatchChatGridAdapter();
        } else if (TextUtils.equals("WithDrawLogHolder", adapterName)) {
            return new WithdrawLogAdapter<>();
        }
        // Reached for any name not listed above; a caller that hands this result to a RecyclerView
        // must handle null itself.
        return null;
    }

}
