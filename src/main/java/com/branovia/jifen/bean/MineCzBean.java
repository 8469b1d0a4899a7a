/*
 * Holds the list of income records; each record keeps its detail, date, type and amount as
 * strings.
 */
package com.branovia.jifen.bean;

import java.util.List;

/**
 * The user's income records.
 */
public class MineCzBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String detail;
        public String date;
        /**
         * "0" and other values are coloured differently in the list.
         */
        public String type;
        public String num;
    }
}
