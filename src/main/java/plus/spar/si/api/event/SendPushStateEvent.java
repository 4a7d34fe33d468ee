/*
 * Field-less marker object; its constructor only writes an info log line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class SendPushStateEvent {

	public SendPushStateEvent() {
		AppLogger.logInfo("EventBus - SEND_PUSH_STATE_EVENT");
	}

}
