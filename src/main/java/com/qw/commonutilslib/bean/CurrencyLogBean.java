/*
 * Carries a currency log result: a status code, a message and a total as ints, plus a list of
 * RowsBean entries, each row holding time, currency, price, recharge type and status fields.
 * Getters and setters only store and return values. The class performs no checks, so rows may be
 * null, and total is neither derived from nor checked against rows.size().
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class CurrencyLogBean extends BaseModel {

    public int code;
    /**
     * Typed as int here, so a textual message cannot be stored in this field.
     */
    public int msg;
    public int total;
    public List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public int getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested row type. Unlike the outer class it does not extend BaseModel, so nothing
     * BaseModel adds applies to rows.
     */
    public static class RowsBean {

        public String createTime;
        public String currencyName;
        public int id;
        /**
         * Stored as a double, so fractional amounts are kept but carry binary floating-point
         * rounding.
         */
        public double price;
        public String rechargeType;
        public String rechargeTypeDesc;
        /**
         * This numeric status sits beside statusDesc. The two are set separately, and nothing
         * keeps them in agreement.
         */
        public int status;
        public String statusDesc;

        public String getCreateTime() {
            return createTime;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public String getRechargeTypeDesc() {
            return rechargeTypeDesc;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }

        public void setRechargeTypeDesc(String rechargeTypeDesc) {
            this.rechargeTypeDesc = rechargeTypeDesc;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }
    }
}
