// Stand-in for the SMS verification SDK's cn.smssdk.EventHandler: told the result of each SMSSDK event.
package cn.smssdk;

/**
 * Only afterEvent exists here, while the SDK's class also has beforeEvent, onRegister and
 * onUnregister.
 */
public abstract class EventHandler {

    /** result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR (then data is a Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
