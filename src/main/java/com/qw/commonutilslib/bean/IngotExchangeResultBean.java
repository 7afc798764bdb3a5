/*
 * Carries an exchange result: the user's draw money as a double, an ingot count as a float, and a
 * list of ListBean exchange options. Each option has an ingot cost, money, name, id and order
 * number. Accessors only store and return values, and nothing relates the option list to the user
 * totals.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class IngotExchangeResultBean extends BaseModel {

    public double userDrawMoney;
    /**
     * A float, so whole numbers above 2^24 lose precision; for example, 16777217 is stored as
     * 16777216.
     */
    public float userIngotNumber;
    public List<ListBean> list;



    public List<ListBean> getList() {
        return list;
    }

    public double getUserDrawMoney() {
        return userDrawMoney;
    }

    public float getUserIngotNumber() {
        return userIngotNumber;
    }


    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setUserDrawMoney(double userDrawMoney) {
        this.userDrawMoney = userDrawMoney;
    }

    public void setUserIngotNumber(float userIngotNumber) {
        this.userIngotNumber = userIngotNumber;
    }
    /**
     * Static nested option type that does not extend BaseModel. orderNum is stored but not used
     * for sorting here.
     */
    public static class ListBean {

        public int exchangeIngotNumber;
        /**
         * Float money, so values such as 0.1 are held only approximately.
         */
        public float exchangeMoney;
        public String exchangeName;
        public long id;
        public int orderNum;

        public int getExchangeIngotNumber() {
            return exchangeIngotNumber;
        }

        public float getExchangeMoney() {
            return exchangeMoney;
        }

        public String getExchangeName() {
            return exchangeName;
        }

        public long getId() {
            return id;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setExchangeIngotNumber(int exchangeIngotNumber) {
            this.exchangeIngotNumber = exchangeIngotNumber;
        }

        public void setExchangeMoney(float exchangeMoney) {
            this.exchangeMoney = exchangeMoney;
        }

        public void setExchangeName(String exchangeName) {
            this.exchangeName = exchangeName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }
}
