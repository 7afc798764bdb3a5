/*
 * Holds tags split from one comma-separated string, as detail item type 3.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class AnchorLabelBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    /**
     * Null or empty input keeps the old tags. Input "a,,b," gives [a, "", b], and the resulting
     * list is fixed-size.
     */
    public void setTags(String tagStr) {
        if (!TextUtils.isEmpty(tagStr)) {
            String[] str = tagStr.split(",");
            tags = Arrays.asList(str);
        }
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
