/*
 * Adds a User payload under data to the inherited status and msg.
 */
package com.branovia.jifen.bean;

public class Login extends BaseBean {

    public User data;

}
