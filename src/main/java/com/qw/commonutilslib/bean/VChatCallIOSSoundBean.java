/*
 * Wraps a single string under the underscore name em_push_sound, with one getter and one setter.
 */
package com.qw.commonutilslib.bean;

public class VChatCallIOSSoundBean extends BaseModel {
    public String em_push_sound;

    public String getEm_push_sound() {
        return em_push_sound;
    }

    public void setEm_push_sound(String em_push_sound) {
        this.em_push_sound = em_push_sound;
    }
}
