package com.qw.commonutilslib.bean;

/** Marks the beans shown in lists and pages. */
public interface BaseBean {
}
