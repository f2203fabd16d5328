/*
 * Answers service lookups against this system's own services, and turns lookup answers from other
 * systems into local registrations. dispatch sends type-103 events to lookup and type-203 events
 * to processResponse, and ignores every other type. lookup filters the mediator's service list for
 * this system through the matching function and sends the result back over the connection manager.
 * processResponse enqueues one registration event per returned service at the mediator.
 */
package de.selviro.wifo2.iop.system.functions.discovery;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.LookupResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.RegistrationEvent;
import de.selviro.wifo2.iop.functions.discovery.ILookup;
import de.selviro.wifo2.iop.functions.matching.IServiceMatching;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.List;

public class Lookup implements ILookup {

	private ISystemID 			mSystemID;
	private IEnqueue 			mQueue;
	private IMediator 			mMediator;
	private IConnectionManager 	mConnectionManager;
	private IServiceMatching	mMatching;
	
	public Lookup(IEnqueue queue, ISystemID systemID, IMediator mediator, IConnectionManager connectionManager, IServiceMatching matching) {
		mQueue = queue;
		mSystemID = systemID;
		mMediator = mediator;
		mConnectionManager = connectionManager;
		mMatching = matching;
	}


	public void dispatch(IEvent event) {
		int type = event.getType();
		
		switch (type) {
			case 103:
				lookup(event);
				break;
			case 203:
				processResponse(event);
				break;
			default: break;
		}
	}


	public void lookup(IEvent event) { 
		
		ILookupEvent lookupEvent = (ILookupEvent) event;
		
		List<? extends IServiceDescription> services = mMediator.getServices(mSystemID);
		
		List<? extends IServiceDescription> matchedServices = null;
		
		// Matching runs while holding the list's monitor, so other code that also locks on this
		// list cannot change it during the scan.
		synchronized(services) { //TODO: Need to decide where to block read access
			matchedServices = mMatching.lookup(services, lookupEvent.getRequest());
		}
		
		// The response swaps the endpoints: its source is the request's target and its target is
		// the request's source. It reuses the request ID, so the asker can pair the answer with
		// its query.
		ILookupResponseEvent responseEvent = new LookupResponseEvent(mSystemID, lookupEvent.getID(), (IEndpointID)lookupEvent.getTargetID(), (IEndpointID)lookupEvent.getSourceID(), matchedServices);
		mConnectionManager.send(responseEvent);
	}
	

	public void processResponse(IEvent event) {
		
		ILookupResponseEvent resEvent = (ILookupResponseEvent) event;
		// Each returned service becomes its own registration event; an empty list enqueues
		// nothing.
		for (IServiceDescription service : resEvent.getServices()) {
			IRegistrationEvent regEvent = new RegistrationEvent(mSystemID, service);
			mMediator.enqueue(regEvent);
		}
	}
}
