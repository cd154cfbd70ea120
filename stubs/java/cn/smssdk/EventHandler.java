/**
 * Stand-in for the SMS verification SDK's event callback: the SDK calls afterEvent with the event
 * (SMSSDK.EVENT_*), the result (SMSSDK.RESULT_*) and, on failure, a Throwable as data.
 */
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
