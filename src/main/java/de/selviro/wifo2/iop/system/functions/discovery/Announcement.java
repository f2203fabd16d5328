package de.selviro.wifo2.iop.system.functions.discovery;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IAnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.AnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.RegistrationEvent;
import de.selviro.wifo2.iop.functions.discovery.AAnnouncement;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Announces this node and its own services to the other nodes every period. A node heard for the first time is
 * registered (3) at the system, the services it announces at the mediator; a node not heard within its time-to-live is
 * deregistered (4).
 */
public class Announcement extends AAnnouncement {

	/** Periods a node's announcement is valid. */
	private static final int PERIODS_TO_LIVE = 3;

	private ISystemID mSystemID;
	private long mTimeToLive;

	public Announcement(IEnqueue queue, ISystemID systemID, IMediator mediator, IConnectionManager connectionManager, int advertisementPeriod) {
		// a node has no plugin ID: its expiries are its own (see expire)
		super(queue, null, mediator, connectionManager, advertisementPeriod);
		mSystemID = systemID;
		// In the period's unit: a period of 1000 gives a time-to-live of 3000.
		mTimeToLive = PERIODS_TO_LIVE * advertisementPeriod;
	}

	@Override
	public void announce() {
		List<IServiceDescription> services = new ArrayList<IServiceDescription>();
		List<? extends IServiceDescription> known = mMediator.getServices(mSystemID);
		// The mediator's list is locked while it is walked. Only services whose global ID names
		// this node are announced, never those learned from other nodes.
		synchronized (known) {
			for (IServiceDescription s : known) {
				if (((IGlobalServiceID) s.getId()).getSystemID().equals(mSystemID)) {
					services.add(s);
				}
			}
		}
		// This node is both the event's source and the announced endpoint.
		mConnectionManager.send(new AnnouncementEvent(mSystemID, mSystemID, services, mTimeToLive));
	}

	@Override
	public void processAnnouncement(IEvent event) {
		IAnnouncementEvent announcement = (IAnnouncementEvent) event;
		ISystemID node = (ISystemID) announcement.getEndpointID();
		// Registration (3) happens only when refresh returns true. The services go to the mediator
		// on every announcement, whether the node is new or not.
		if (refresh(node, announcement.getTimeToLive())) {
			mQueue.enqueue(new DeviceRegistrationEvent(mSystemID, node, announcement.getTimeToLive()));
		}
		for (IServiceDescription s : announcement.getServices()) {
			mMediator.enqueue(new RegistrationEvent(mSystemID, s));
		}
	}

	/**
	 * A node's time-to-live has run out: it is deregistered at the system.
	 */
	@Override
	protected void expire(IEndpointID node) {
		mQueue.enqueue(new DeviceDeregistrationEvent(mSystemID, node));
	}
}
