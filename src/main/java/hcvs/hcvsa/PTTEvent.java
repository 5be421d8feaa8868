/*
 * Callback interface for push-to-talk: an incoming call, a hang-up, and the result of a call
 * request, each tagged with the PTT type and call condition.
 */
package hcvs.hcvsa;

public interface PTTEvent
{
	void PTTUserCall(int pptType, int calltocondition, int call_id, String ptt_session_name); // PTT请求
	void PTTHandUp(int pptType, int calltocondition); //PTT挂起
	void PTTSendCallResult(int pptType, int calltocondition, int result_type, int result); //PTT请求结果
}
