/*
 * Shows a fixed list of three games in a one-column RecyclerView, and tapping one opens
 * GameMatchingActivity with that game's name. initView calls setupRecyclerView, which must run
 * before loadGameList because loadGameList fills the adapter it creates. The list is rebuilt on
 * every resume and each time the page is shown again.
 */
package com.qw.yjlive.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.adapter.GameMatchAdapter;
import com.qw.commonutilslib.bean.GameListItemBean;
import com.qw.yjlive.GameMatchingActivity;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import app.adapter.holder.DefaultAdapterFactory;
import app.api.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  类说明：游戏匹配
 *
 */

public class GameMatchPlayFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public List<GameListItemBean> gameList;
    public GameMatchAdapter adapter;

    /**
     * Paired by index with gameNames; loadGameList reads the first three entries of both arrays.
     */
    public int[] gameIconResIds = {R.drawable.game_wzry, R.drawable.game_yxlm, R.drawable.game_hpjy};//游戏图标资源ID
    public String[] gameNames = {"王者荣耀", "英雄联盟", "和平精英"};//游戏名称



    @Override
    public void initView() {
        ImageView publish = rootView.findViewById(R.id.iv_publish);
        TextView back = rootView.findViewById(R.id.tv_back);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        TextView end_match = rootView.findViewById(R.id.tv_end_match);

        setupRecyclerView();
    }


    /**
     * 创建试玩游戏列表
     */
    public final void loadGameList(){
        // Each call makes a new list and hands it to the adapter, which replaces the earlier items
        // rather than adding to them.
        gameList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GameListItemBean itemBean = new GameListItemBean();
            itemBean.setGameUrlResId(gameIconResIds[i]);
            itemBean.setGameName(gameNames[i]);
            gameList.add(itemBean);
        }
        adapter.setData(gameList);
    }

    public final void setupRecyclerView() {
        // The factory is asked by holder name and the result is cast, so it must return a
        // GameMatchAdapter for this key.
        adapter = (GameMatchAdapter) DefaultAdapterFactory.getInstance().createAdapter("GameMatchItemHolder");
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 15, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<GameListItemBean>() {
            @Override
            public void onItemClick(View view, GameListItemBean bean, int pos) {
                Intent intent = new Intent(getActivity(), GameMatchingActivity.class);
                // Only the game name is passed, as the extra game_name.
                intent.putExtra("game_name",bean.getGameName());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page that is shown again after being hidden gets no onResume, so it reloads here.
        if (!hidden)
            loadGameList();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGameList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_match_play;
    }
}
