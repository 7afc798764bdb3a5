package com.qw.commonutilslib.bean;

/** Marks the request bodies that RequestSender sends. */
public interface BaseRequestBean {
}
