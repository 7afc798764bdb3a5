package com.qw.commonutilslib.bean;

import java.io.Serializable;

/** Common base of the beans sent to and read from the server. */
public class BaseModel implements Serializable {
}
