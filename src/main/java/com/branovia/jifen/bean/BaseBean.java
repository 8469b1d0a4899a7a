/*
 * Holds the status and msg strings that the Login, RenwuFeiLeiBean, RewuXqBean and ShouruBean
 * beans inherit.
 */
package com.branovia.jifen.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

	public String status;
	public String msg;
}
