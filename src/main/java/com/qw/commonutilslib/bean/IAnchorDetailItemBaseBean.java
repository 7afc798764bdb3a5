package com.qw.commonutilslib.bean;

/** One row of an anchor's detail page; the type chooses its holder. */
public interface IAnchorDetailItemBaseBean {
    int getItemType();
}
