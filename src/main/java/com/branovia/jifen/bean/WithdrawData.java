/*
 * Wraps the withdraw screen's data object: the linked Alipay account's id and nickname plus the
 * balance, all kept as strings.
 */
package com.branovia.jifen.bean;

/**
 * The withdraw screen's account and balance.
 */
public class WithdrawData {

    /**
     * Stays null until setData is called, so readers should check getData() before using it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String alipayUserId;
        private String alipayUserNickname;
        /**
         * The balance as text, e.g. "25.50".
         */
        private String money;

        public String getAlipayUserId() {
            return alipayUserId;
        }

        public void setAlipayUserId(String alipayUserId) {
            this.alipayUserId = alipayUserId;
        }

        public String getAlipayUserNickname() {
            return alipayUserNickname;
        }

        public void setAlipayUserNickname(String alipayUserNickname) {
            this.alipayUserNickname = alipayUserNickname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
