/*
 * Standalone holder of status, msg, data and total, every field a String.
 */
package com.branovia.jifen.bean;

public class BasefBean {

	public String status;
	public String msg;
	public String data;
	public String total;
}
