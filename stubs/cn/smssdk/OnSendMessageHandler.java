// Stand-in for the SMS verification SDK's cn.smssdk.OnSendMessageHandler.
package cn.smssdk;

public interface OnSendMessageHandler {

    /** true cancels the send. */
    boolean onSendMessage(String country, String phone);
}
