package com.branovia.jifen;

/**
 * Server addresses. The base address can be overridden with the system property jifen.server.
 */
public class Constants {

    public static final String BASE_URL = System.getProperty("jifen.server", "http://203.0.113.10:8090");

    public static final String FEEDBACK_URL = BASE_URL + "/api/user/feedback";
}
