/*
 * Holder for a single neirong string; it does not extend BaseBean.
 */
package com.branovia.jifen.bean;

public class RenwuNrBean {

	public String neirong;
}
