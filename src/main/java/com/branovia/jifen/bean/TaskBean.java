/*
 * Plain data for one task row. Every field is a string except the optional countdown, and the
 * outer class only serves as a namespace for DataBean and TimerItem.
 */
package com.branovia.jifen.bean;

/**
 * A task row as the task lists show it.
 */
public class TaskBean {

    public static class DataBean {

        private String createTime;
        private String description;
        private String leftNum;
        private String logo;
        /**
         * Kept as text, like leftNum, so any arithmetic on it needs parsing first.
         */
        private String money;
        private String name;
        private String tid;
        /**
         * Countdown of an in-hand task; null for the other rows.
         */
        private TimerItem timerItem;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLeftNum() {
            return leftNum;
        }

        public void setLeftNum(String leftNum) {
            this.leftNum = leftNum;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public TimerItem getTimerItem() {
            return timerItem;
        }

        /**
         * Setting null makes the row a plain one again, by the rule on the field.
         */
        public void setTimerItem(TimerItem timerItem) {
            this.timerItem = timerItem;
        }

        /**
         * expirationTime is the time left in milliseconds.
         */
        public static class TimerItem {
            /**
             * name labels the countdown; both fields are public and mutable, so code holding the
             * item can lower expirationTime in place.
             */
            public String name;
            public long expirationTime;

            public TimerItem(String name, long expirationTime) {
                this.name = name;
                this.expirationTime = expirationTime;
            }
        }
    }
}
