package com.qw.commonutilslib.bean;

/** Common base of the gifts shown in the gift panel (sent gifts and gift combos). */
public abstract class BaseGiftBean extends BaseModel {
}
