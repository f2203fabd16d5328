package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;

/**
 * An endpoint (a device, or another node) has gone: its time-to-live ran out.
 * 
 * 
 */
public class DeviceDeregistrationEvent extends Event {

	private static final long serialVersionUID = -8046612790587093371L;
	private IEndpointID mDeviceID;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param deviceID The endpoint that has gone.
	 */
	public DeviceDeregistrationEvent(IComponentID source, IEndpointID deviceID) {
		// Type 4: AAnnouncement forgets the endpoint on it and does not send it again.
		super(4, -1, source);
		mDeviceID = deviceID;
	}

	public IEndpointID getDeviceID() {
		return mDeviceID;
	}
}
