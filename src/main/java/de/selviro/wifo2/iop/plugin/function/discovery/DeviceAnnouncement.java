/*
 * Sends one lookup to each endpoint the first time it announces itself, on top of the inherited
 * announcement handling. mDevices holds the devices already queried: a type 102 announcement adds
 * its endpoint, a type 4 deregistration removes it so that a later announcement queries it again,
 * and stop empties it.
 */
package de.selviro.wifo2.iop.plugin.function.discovery;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IAnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.LookupEvent;
import de.selviro.wifo2.iop.functions.matching.IMatchRequest;
import de.selviro.wifo2.iop.functions.matching.SimpleMatchRequest;
import de.selviro.wifo2.iop.identifier.IDeviceID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.Vector;

public class DeviceAnnouncement extends SimpleAnnouncement {

	Vector<IDeviceID> mDevices = new Vector<IDeviceID>();
	
	public DeviceAnnouncement(IEnqueue queue, IPluginID pluginID,
			IMediator mediator, IConnectionManager connectionManager, int advertisementPeriod) {
		super(queue, pluginID, mediator, connectionManager, advertisementPeriod);
	}
	
	@Override
	public void dispatch(IEvent event) {
		// The inherited handling runs first for every event, so the lookup below comes in addition
		// to it.
		super.dispatch(event);
		int type = event.getType();
		if (type == 102) { // we have received an announcement
			IAnnouncementEvent aEvent = (IAnnouncementEvent) event;
			// This membership check stops repeated announcements from the same endpoint from
			// sending further lookups.
			if (!mDevices.contains(aEvent.getEndpointID())) {
			IDeviceID deviceID = (IDeviceID)aEvent.getEndpointID();
			IMatchRequest request = new SimpleMatchRequest();
			ILookupEvent lEvent = new LookupEvent(null, Integer.MIN_VALUE, mPluginID.getDeviceID(), deviceID, request);
			mConnectionManager.send(lEvent);	
			mDevices.add(deviceID);
			}
		} else if (type == 4) { // device deregistration
			DeviceDeregistrationEvent ddEvent = (DeviceDeregistrationEvent) event;
			mDevices.remove(ddEvent.getDeviceID());
		}

	}
	
	@Override
	public void stop() {
		// Clearing after the inherited stop means a restarted instance queries every endpoint
		// again on its next announcement.
		super.stop();
		mDevices.clear();
	}


}
