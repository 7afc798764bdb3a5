/*
 * Holds two lists of payment entries, one of PayListAzBean and one of PayListIosBean, and both
 * element types carry the same six string fields. Only PayListAzBean overrides toString, turning
 * an entry into two query URLs joined by a pipe; PayListIosBean keeps Object's default toString.
 * Setters and getters store and return the list references directly.
 */
package com.qw.commonutilslib.bean;

import androidx.annotation.NonNull;

import java.util.List;

public class GetPayUrlBean extends BaseModel {
    public List<PayListAzBean> payListAz;

    public List<PayListIosBean> payListIos;

    public List<PayListAzBean> getPayListAz() {
        return payListAz;
    }

    public List<PayListIosBean> getPayListIos() {
        return payListIos;
    }

    public void setPayListAz(List<PayListAzBean> payListAz) {
        this.payListAz = payListAz;
    }

    public void setPayListIos(List<PayListIosBean> payListIos) {
        this.payListIos = payListIos;
    }

    public static class PayListAzBean {

        public String url_vip;
        public String key_zfb;
        public String key_wx;
        public String zfway;
        public String type;
        public String url_chat;

        public String getKey_wx() {
            return key_wx;
        }

        public String getKey_zfb() {
            return key_zfb;
        }

        public String getType() {
            return type;
        }

        public String getUrl_chat() {
            return url_chat;
        }

        public String getUrl_vip() {
            return url_vip;
        }

        public String getZfway() {
            return zfway;
        }

        public void setKey_wx(String key_wx) {
            this.key_wx = key_wx;
        }

        public void setKey_zfb(String key_zfb) {
            this.key_zfb = key_zfb;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl_chat(String url_chat) {
            this.url_chat = url_chat;
        }

        public void setUrl_vip(String url_vip) {
            this.url_vip = url_vip;
        }

        public void setZfway(String zfway) {
            this.zfway = zfway;
        }

        /**
         * Builds url_vip and url_chat, each followed by the same query of zfway, key_zfb, type and
         * key_wx, and separates the two with a pipe. Example: url_vip a, url_chat b, zfway z,
         * key_zfb p, type t and key_wx q give
         * a?zfway=z&key_zfb=p&type=t&key_wx=q|b?zfway=z&key_zfb=p&type=t&key_wx=q. Values are
         * inserted exactly as stored, and a null field appears as the text null.
         */
        @NonNull
        @Override
        public String toString() {
            return url_vip + "?zfway=" + zfway + "&key_zfb=" + key_zfb + "&type=" + type + "&key_wx=" + key_wx + "|"
                    + url_chat + "?zfway=" + zfway + "&key_zfb=" + key_zfb + "&type=" + type + "&key_wx=" + key_wx;
        }
    }

    /**
     * Has the same fields as PayListAzBean but no toString override, so printing an entry yields
     * the default class-name-and-hash form rather than URLs.
     */
    public static class PayListIosBean {

        public String url_vip;
        public String key_zfb;
        public String key_wx;
        public String zfway;
        public String type;
        public String url_chat;

        public String getKey_wx() {
            return key_wx;
        }

        public String getKey_zfb() {
            return key_zfb;
        }

        public String getType() {
            return type;
        }

        public String getUrl_chat() {
            return url_chat;
        }

        public String getUrl_vip() {
            return url_vip;
        }

        public String getZfway() {
            return zfway;
        }

        public void setKey_wx(String key_wx) {
            this.key_wx = key_wx;
        }

        public void setKey_zfb(String key_zfb) {
            this.key_zfb = key_zfb;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl_chat(String url_chat) {
            this.url_chat = url_chat;
        }

        public void setUrl_vip(String url_vip) {
            this.url_vip = url_vip;
        }

        public void setZfway(String zfway) {
            this.zfway = zfway;
        }
    }
}
