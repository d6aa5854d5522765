// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.EMNotifierEvent): not the real SDK.
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventNewCMDMessage, EventReadAck, EventDeliveryAck, EventOfflineMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
