package com.qw.commonutilslib.bean;

/**
 * Common type of the rows shown in the mine page's fans and visitor lists.
 */
public class MinePageBaseBean extends BaseModel {
}
