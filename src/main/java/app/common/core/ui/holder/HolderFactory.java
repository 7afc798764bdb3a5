/*
 * A single shared factory turns a holder's simple name into a new RecyclerView.ViewHolder built on
 * that holder's fixed item layout and the parent's Context. createHolder only forwards to
 * createViewHolder, so both give the same result for the same arguments. viewType changes the
 * result only in two cases: AlbumHolder receives it unchanged, and greetingsEditLayout turns it
 * into one of three GreetingsEditHolder layouts. Some holders are also given the parent itself. A
 * name that matches no case throws instead of returning null, so a bad name fails when the row is
 * created.
 */
package app.common.core.ui.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.holders.AlbumHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemDataHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemDividerHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemEvaluationHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemGiftHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemLabelHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemTitleHolder;
import com.qw.commonutilslib.holders.AttentionHolder;
import com.qw.commonutilslib.holders.BlackMenuHolder;
import com.qw.commonutilslib.holders.CallRecordHolder;
import com.qw.commonutilslib.holders.ChatResultEvaluationHolder;
import com.qw.commonutilslib.holders.GameMatchItemHolder;
import com.qw.commonutilslib.holders.GreetingsEditHolder;
import com.qw.commonutilslib.holders.GreetingsTemplateHolder;
import com.qw.commonutilslib.holders.IngotExchangeHolder;
import com.qw.commonutilslib.holders.InnerNearbyGridViewHolder;
import com.qw.commonutilslib.holders.InnerNearbyViewHolder;
import com.qw.commonutilslib.holders.InnerRecommendViewHolder;
import com.qw.commonutilslib.holders.LittleHelperHolder;
import com.qw.commonutilslib.holders.MatchChatGridViewHolder;
import com.qw.commonutilslib.holders.MineBottomHolder;
import com.qw.commonutilslib.holders.MinePageFansVisitorHolder;
import com.qw.commonutilslib.holders.RankListItemHolder;
import com.qw.commonutilslib.holders.ShortVideoHolder;
import com.qw.commonutilslib.holders.WithDrawLogHolder;
import com.qw.commonutilslib.holders.WithDrawalHolder;

import app.api.ResourceLayout;

/**
 * Builds a list row by its holder's simple name, each with its own item layout. viewType is the
 * adapter's view type: the album type for AlbumHolder, the template type (1 text, 2 image, 3 voice)
 * for GreetingsEditHolder; the other holders ignore it.
 */
public class HolderFactory {

    /**
     * Created eagerly when the class loads. The factory has no other fields, so every adapter
     * shares this one instance.
     */
    private static final HolderFactory instance = new HolderFactory();

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private HolderFactory() {
    }

    /**
     * Always returns the same object.
     */
    public static HolderFactory getInstance() {
        return instance;
    }

    /**
     * Throws IllegalArgumentException for a name no holder answers to.
     */
    public RecyclerView.ViewHolder createViewHolder(String holderName, ViewGroup parent, int viewType) {
        // Taken from parent, so each holder is built with the context of the list it will sit in.
        Context context = parent.getContext();
        // A String switch compares with equals, so names must match exactly, including case. A
        // null holderName throws NullPointerException here rather than reaching the
        // IllegalArgumentException in the default case.
        switch (holderName) {
            case "AlbumHolder":
                // viewType is passed through unchanged, and only this holder receives it as an
                // argument.
                return new AlbumHolder(ResourceLayout.item_album, context, viewType);
            case "AnchorDetailItemDataHolder":
                return new AnchorDetailItemDataHolder(ResourceLayout.item_anchor_detail_data, context);
            case "AnchorDetailItemDividerHolder":
                return new AnchorDetailItemDividerHolder(ResourceLayout.item_anchor_detail_divider, context);
            case "AnchorDetailItemEvaluationHolder":
                return new AnchorDetailItemEvaluationHolder(ResourceLayout.item_anchor_detail_evaluation, context);
            case "AnchorDetailItemGiftHolder":
                return new AnchorDetailItemGiftHolder(ResourceLayout.item_anchor_detail_gift, context);
            case "AnchorDetailItemLabelHolder":
                return new AnchorDetailItemLabelHolder(ResourceLayout.item_anchor_detail_label, context);
            case "AnchorDetailItemTitleHolder":
                return new AnchorDetailItemTitleHolder(ResourceLayout.item_anchor_detail_title, context);
            case "AttentionHolder":
                return new AttentionHolder(ResourceLayout.item_msg_attention, context);
            case "BlackMenuHolder":
                return new BlackMenuHolder(ResourceLayout.item_black_menu, context);
            case "CallRecordHolder":
                // This holder and several later ones also take parent, while the rest take only
                // the context.
                return new CallRecordHolder(ResourceLayout.item_call_record, parent, context);
            case "ChatResultEvaluationHolder":
                return new ChatResultEvaluationHolder(ResourceLayout.item_chat_result_evaluation, context);
            case "GameMatchItemHolder":
                return new GameMatchItemHolder(ResourceLayout.item_game_match, context);
            case "GreetingsEditHolder":
                // The layout depends on viewType: for example, viewType 2 gives the image row, 3
                // the voice row, and 1 or 7 the text row.
                return new GreetingsEditHolder(greetingsEditLayout(viewType), context);
            case "GreetingsTemplateHolder":
                return new GreetingsTemplateHolder(ResourceLayout.item_greetings_template, context);
            case "IngotExchangeHolder":
                return new IngotExchangeHolder(ResourceLayout.item_ingot_exchange, context);
            case "InnerNearbyGridViewHolder":
                return new InnerNearbyGridViewHolder(ResourceLayout.item_inner_nearby_grid, parent, context);
            case "InnerNearbyViewHolder":
                return new InnerNearbyViewHolder(ResourceLayout.item_inner_nearby, parent, context);
            case "InnerRecommendViewHolder":
                return new InnerRecommendViewHolder(ResourceLayout.item_inner_recommend, context);
            case "LittleHelperHolder":
                return new LittleHelperHolder(ResourceLayout.item_little_helper, context);
            case "MatchChatGridViewHolder":
                return new MatchChatGridViewHolder(ResourceLayout.item_match_chat_grid, parent, context);
            case "MineBottomHolder":
                return new MineBottomHolder(ResourceLayout.item_mine_bottom, context);
            case "MinePageFansVisitorHolder":
                return new MinePageFansVisitorHolder(ResourceLayout.item_mine_page_fans_visitor, parent, context);
            case "RankListItemHolder":
                return new RankListItemHolder(ResourceLayout.item_rank_list, parent, context);
            case "ShortVideoHolder":
                return new ShortVideoHolder(ResourceLayout.item_short_video, parent, context);
            case "WithDrawalHolder":
                // The type argument is left to inference because callers only see the result as a
                // RecyclerView.ViewHolder.
                return new WithDrawalHolder<>(ResourceLayout.item_withdrawal, parent, context);
            case "WithDrawLogHolder":
                return new WithDrawLogHolder<>(ResourceLayout.item_withdraw_log, parent, context);
            default:
                // The message includes the rejected name, so the adapter that asked for it can be
                // found.
                throw new IllegalArgumentException("no holder named " + holderName);
        }
    }

    /**
     * Same as createViewHolder.
     */
    public RecyclerView.ViewHolder createHolder(String holderName, ViewGroup parent, int viewType) {
        // An alias with no behaviour of its own, so adapters may call either name.
        return createViewHolder(holderName, parent, viewType);
    }

    /**
     * 1 text, 2 image, 3 voice; any other type gets the text row.
     */
    private int greetingsEditLayout(int templateType) {
        // Checks 2 and 3 explicitly, and everything else falls through to text. For example, 1, 0,
        // -1 and 4 all give item_greetings_edit_text.
        if (templateType == 2) {
            return ResourceLayout.item_greetings_edit_image;
        } else if (templateType == 3) {
            return ResourceLayout.item_greetings_edit_voice;
        }
        return ResourceLayout.item_greetings_edit_text;
    }
}
