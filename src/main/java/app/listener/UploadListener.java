package app.listener;

import com.qw.commonutilslib.bean.RowsBean;

import java.util.List;

/** Told the row list (uploaded images plus the add tile) each time it changes. */
public interface UploadListener {
    void onRowsChanged(List<RowsBean> rows);
}
