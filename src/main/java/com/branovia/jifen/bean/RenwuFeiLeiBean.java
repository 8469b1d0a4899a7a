/*
 * Extends BaseBean with a String total and a DataBean holding money and income figures plus a list
 * of ClassifiesBean entries; in those entries type is the only int.
 */
package com.branovia.jifen.bean;

import java.util.List;

public class RenwuFeiLeiBean extends BaseBean{

	public String total;
	public DataBean data;

	public static class DataBean {
		public String money;
		public String todayIncome;
		public String totalIncome;
		public List<ClassifiesBean> classifies;

		public static class ClassifiesBean {
			public String name;
			public String tcid;
			public String url;
			public int type;
			public String index;
			public String iconImg;
			public String description;
		}
	}
}
