/*
 * Supplies tag views from the cached sys_user_tag dictionary response held by UserManager. It uses
 * the full list when isFemale() is true and otherwise the list after its first five entries. A tag
 * shows as selected when its dictionary value equals one of the caller's strings, and the selected
 * count is just the size of that caller list.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;

import app.api.UserManager;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseTagAdapter {
    List<DictionaryDataBean> dictionaries;
    private List<String> selectedTags;

    public TagAdapter(ArrayList<String> selectedTags) {
        // The cached response must be non-null, since getData() is called on it directly.
        NetBaseResponseBean<List<DictionaryDataBean>> allDictionaries = UserManager.getInstance().getCachedResponse("sys_user_tag");

        if (UserManager.getInstance().isFemale()) {
            dictionaries = allDictionaries.getData();
        } else { // 跳过前5个标签
            List<DictionaryDataBean> data = allDictionaries.getData();
            // With five or fewer entries, dictionaries is empty. subList is a view backed by the
            // cached list, so changes to either show in both.
            if (data != null && data.size() > 5)
                dictionaries = data.subList(5, data.size());

        }
        // A missing tag list, or five or fewer tags outside the isFemale() branch, leaves an
        // empty list.
        if (dictionaries == null)
            dictionaries = new ArrayList<>();
        // Kept by reference, so later changes by the caller show up in new views and in
        // getSelectedCount.
        this.selectedTags = selectedTags;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_tag, null);
        TextView tagTextView = view.findViewById(R.id.id_tv_tag);
        DictionaryDataBean dictionaryDataBean = dictionaries.get(position);
        tagTextView.setText(dictionaryDataBean.getDictLabel());
        // When nothing matches, the freshly inflated view keeps its default state.
        for (int i = 0; i < selectedTags.size(); i++) {
            if(TextUtils.equals(dictionaryDataBean.getDictValue(),selectedTags.get(i))){
                tagTextView.setSelected(true);
            }
        }
        return view;
    }

    @Override
    public void bindView(View holder, int position, float selectedRate) {
    }

    @Override
    public int getCount() {
        return dictionaries.size();
    }

    /**
     * Positions index the trimmed list, so outside the isFemale() branch position 0 is the sixth
     * cached entry.
     */
    public DictionaryDataBean getDictionaryItem(int position) {
        return dictionaries.get(position);
    }

    @Override
    public int getSelectedCount() {
        return selectedTags == null ? 0 : selectedTags.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
