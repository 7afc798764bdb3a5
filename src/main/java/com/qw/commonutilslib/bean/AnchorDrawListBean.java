/*
 * Holds one withdrawal-list response: two account totals at the top and a nested page of rows.
 * AnchorDrawListBean carries the totals and a ListBean. ListBean carries a count, a code, a msg
 * and the rows, and each RowsBean is one record. Every member is a plain field with a matching
 * getter and setter, so nothing is computed or checked. A fresh instance has zero totals and a
 * null list.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class AnchorDrawListBean extends BaseModel {
    public float userDrawMoney;
    public float userIngotNumber;
    /**
     * Null until setList is called, so callers must check it before reading rows.
     */
    public ListBean list;

    public float getUserDrawMoney() {
        return userDrawMoney;
    }

    public float getUserIngotNumber() {
        return userIngotNumber;
    }

    public ListBean getList() {
        return list;
    }

    public void setUserDrawMoney(float userDrawMoney) {
        this.userDrawMoney = userDrawMoney;
    }

    public void setUserIngotNumber(float userIngotNumber) {
        this.userIngotNumber = userIngotNumber;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Stored as given, not derived from rows, so it can differ from rows.size(); for example,
         * it can be 40 while the page holds 10 rows.
         */
        public int total;
        public int code;
        public int msg;
        /**
         * Null until set, and the setter stores the caller's list itself, so later changes the
         * caller makes to that list show through here.
         */
        public List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public int getCode() {
            return code;
        }

        public int getMsg() {
            return msg;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setTotal(int total) {
            this.total = total;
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

        public static class RowsBean {
            public String createTime;
            public long id;
            /**
             * The quantity is a float while price is a String, so the two need different handling
             * before any arithmetic.
             */
            public float ingotNumber;
            public String price;
            public String status;
            public String statusDesc;

            public String getCreateTime() {
                return createTime;
            }

            public long getId() {
                return id;
            }

            public float getIngotNumber() {
                return ingotNumber;
            }

            public String getPrice() {
                return price;
            }

            public String getStatus() {
                return status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setIngotNumber(float ingotNumber) {
                this.ingotNumber = ingotNumber;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }
        }
    }
}
