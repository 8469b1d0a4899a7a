/*
 * Builds the server addresses once, when the class loads; the jifen.server property is read only
 * then, so setting it later changes neither constant.
 */
package com.branovia.jifen;

/**
 * Server addresses, reached over https. The base address can be overridden with the system property
 * jifen.server.
 */
public class Constants {

    public static final String BASE_URL = System.getProperty("jifen.server", "https://203.0.113.10:8090");

    public static final String FEEDBACK_URL = BASE_URL + "/api/user/feedback";
}
