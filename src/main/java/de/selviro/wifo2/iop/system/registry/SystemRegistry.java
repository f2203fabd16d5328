package de.selviro.wifo2.iop.system.registry;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.EventID;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.LookupEvent;
import de.selviro.wifo2.iop.functions.matching.SimpleMatchRequest;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.registry.IEndpointRegistry;
import de.selviro.wifo2.iop.system.IEnqueue;

/**
 * Keeps the nodes' services in step: registrations (1) and deregistrations (2) of this node's mediator go to the other
 * nodes, those of other nodes go to the mediator. A new node (3) is asked for its services, the services of a node that
 * has gone (4) are removed from the mediator.
 */
public class SystemRegistry implements IEndpointRegistry {

	private IEnqueue mQueue;
	private ISystemID mSystemID;
	private IMediator mMediator;
	private IConnectionManager mConnectionManager;

	public SystemRegistry(IEnqueue queue, ISystemID systemID, IMediator mediator, IConnectionManager connectionManager) {
		mQueue = queue;
		mSystemID = systemID;
		mMediator = mediator;
		mConnectionManager = connectionManager;
	}

	@Override
	public void dispatch(IEvent event) {
		switch (event.getType()) {
		case 1:
		case 2:
			// Only this node's own registrations and deregistrations go out. Those received from
			// another node go to the mediator and are never sent on.
			if (mSystemID.equals(event.getSource())) {
				mConnectionManager.send(event);
			} else {
				mMediator.enqueue(event);
			}
			break;
		case 3:
			IEndpointID node = ((DeviceRegistrationEvent) event).getDeviceID();
			// Each lookup gets a fresh event ID and asks the new node for its services.
			mConnectionManager.send(new LookupEvent(mSystemID, EventID.getInstance().getNextID(), mSystemID, node, new SimpleMatchRequest()));
			break;
		case 4:
			// The mediator removes the gone node's services.
			mMediator.enqueue(event);
			break;
		// Other event types are ignored.
		default:
			break;
		}
	}
}
