/*
 * Extends BaseBean with a String total and a DataBean of yesterdayIncome and num.
 */
package com.branovia.jifen.bean;

public class ShouruBean extends BaseBean{
	public String total;
	public DataBean data;

	public static class DataBean {
		public String yesterdayIncome;
		public String num;
	}
}
