/*
 * Public-field holder for uniqueId, uid, mobile, nickname and headImg; Login carries it as data.
 */
package com.branovia.jifen.bean;

public class User {

    public String uniqueId;
    public String uid;
    public String mobile;
    public String nickname;
    public String headImg;
}
