/*
 * Extends BaseBean with a String total and a DataBean of text fields plus a list of ButtonsBean,
 * each holding type, url, content and keyWord strings.
 */
package com.branovia.jifen.bean;

import java.util.List;

public class RewuXqBean extends BaseBean {
	public String total;
	public DataBean data;

	public static class DataBean {
		public String awardWord;
		public String createTime;
		public String content;
		public String isCallback;
		public List<ButtonsBean> buttons;

		public static class ButtonsBean {
			public String type;
			public String url;
			public String content;
			public String keyWord;
		}
	}
}
