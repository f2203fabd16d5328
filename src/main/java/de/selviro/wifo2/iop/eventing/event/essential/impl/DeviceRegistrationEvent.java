package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;

/**
 * A newly heard endpoint (a device, or another node) is registered.
 * 
 * 
 */
public class DeviceRegistrationEvent extends Event {

	private static final long serialVersionUID = 4201893341573368164L;
	private IEndpointID mDeviceID;
	private long mTimeToLive;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param deviceID The registered endpoint.
	 * @param timeToLive Milliseconds until it expires unless heard again, a negative value for no expiry.
	 */
	public DeviceRegistrationEvent(IComponentID source, IEndpointID deviceID, long timeToLive) {
		// Type 3: AAnnouncement refreshes the endpoint's expiry on it.
		super(3, -1, source);
		mDeviceID = deviceID;
		// A negative value keeps an expiry that is already known. Only a new endpoint is given no
		// expiry.
		mTimeToLive = timeToLive;
	}

	public IEndpointID getDeviceID() {
		return mDeviceID;
	}

	public long getTimeToLive() {
		return mTimeToLive;
	}
}
