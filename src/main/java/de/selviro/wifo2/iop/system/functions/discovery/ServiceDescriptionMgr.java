/*
 * Keeps a registry of service descriptions and trades it with other middleware instances, so that
 * each side gets the descriptions it lacks. When a device registration (type 3) names a system not
 * yet queried, this manager sends that system a request listing every key it already holds. The
 * peer's processRequest (type 16) answers with only the descriptions whose keys are not on that
 * list. Each description in a response (type 17) becomes an added-description event that passes
 * through dispatch here and is also enqueued at the mediator. Added-description events (type 15)
 * store their description via addDescription.
 */
package de.selviro.wifo2.iop.system.functions.discovery;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionAddedEvent;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionRequestEvent;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionResponseEvent;
import de.selviro.wifo2.iop.eventing.event.support.impl.ServiceDescriptionAddedEvent;
import de.selviro.wifo2.iop.functions.discovery.IServiceDescriptionMgr;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;
import de.selviro.wifo2.iop.system.IEnqueue;
import de.selviro.wifo2.iop.system.eventing.event.ServiceDescriptionRequestEvent;
import de.selviro.wifo2.iop.system.eventing.event.ServiceDescriptionResponseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ServiceDescriptionMgr implements IServiceDescriptionMgr {

	private IMediator				mMediator; // for enqueuing a serviceDescription
	private IConnectionManager 		mConnectionManager;
	
	private IEnqueue 			mQueue;
	private ISystemID 			mSystemID;
	
	/**
	 * A system in this list is not queried again; it is added right after its request is sent.
	 */
	private Vector<ISystemID>	mKnownSystems;	

	// keys for the map are "<middleware>_<name>"
	private Map<String, IServiceDesc>	mDescriptions;


	public ServiceDescriptionMgr(IEnqueue queue, ISystemID systemID, IMediator mediator, IConnectionManager connectionManager) {

		mQueue 				= queue;
		mConnectionManager 	= connectionManager;
		mMediator    		= mediator;
		mSystemID 			= systemID;

		mDescriptions 		= new HashMap<String, IServiceDesc>();
		mKnownSystems		= new Vector<ISystemID>();
	}
	
	
	@Override
	public void dispatch(IEvent event) {
		
		int type = event.getType();
		
		if (type == 16) {
			
			processRequest(event);
		
		} else if (type == 17) {
			
			processResponse(event);
			
		} else if (type == 3) {
			
			// query discovered middleware for service descriptions
			
			ISystemID deviceID = (ISystemID)((DeviceRegistrationEvent)event).getDeviceID();
			
			if (!mKnownSystems.contains(deviceID)) {
				
				// do query, 
				// but only if this middleware instance isn't known yet
				
				List<String> knownDescriptions = new Vector<String>();
				// The key list is a fresh copy, so the request does not hold the live key set of
				// the map.
				knownDescriptions.addAll(mDescriptions.keySet());
				
				IServiceDescriptionRequestEvent requestEvent = 
					new ServiceDescriptionRequestEvent(mSystemID, mSystemID, 
							deviceID, knownDescriptions);
				mConnectionManager.send(requestEvent);	
				
				mKnownSystems.addElement(deviceID);
			}
			
		} else if (type == 15) {

			// add newly indexed service descriptions to the registry
			IServiceDescriptionAddedEvent sdaEvent = (IServiceDescriptionAddedEvent) event;
			IServiceDesc description = sdaEvent.getDescription();

			addDescription(description);
		} 
	}


	public void addDescription(IServiceDesc description) {

		// Example: middleware "A" and name "lamp" give the key "A_lamp"; a later description with
		// the same pair replaces the earlier one.
		String key = description.getMiddleware() + "_" +
					 description.getName();
		
		mDescriptions.put(key, description);
	}
	
	public void processRequest(IEvent event) {
		
		IServiceDescriptionRequestEvent requestEvent = 
			(IServiceDescriptionRequestEvent) event;
		
		// read entries from lists
		List<String> knownDescriptions = requestEvent.getDescriptions();	

		// result vector for service descriptions to send
		Vector<IServiceDesc> 	descriptions = new Vector<IServiceDesc>();
		
		// create a vector of the descriptions to send
		List<String> 	sendDescriptions = new Vector<String>();
		// Example: the registry holds "A_lamp" and "B_door" and the request lists "A_lamp", so
		// only the "B_door" description is sent back.
		for (String s: mDescriptions.keySet()) {
			
			if (knownDescriptions.contains(s)) {
				continue;
			}
			
			sendDescriptions.add(s);
		}		
		
		for (String s: sendDescriptions) {
			descriptions.addElement(mDescriptions.get(s));
		}
		
		// send response
		
		IServiceDescriptionResponseEvent responseEvent = 
			new ServiceDescriptionResponseEvent(event.getID(), 
					mSystemID, 
					mSystemID, 
					(IEndpointID)requestEvent.getSourceID(), 
					descriptions);

		// The reply carries the request's ID and goes to the request's source. When the asker
		// already has everything, an empty vector is sent.
		mConnectionManager.send(responseEvent);	

	}
	
	public void processResponse(IEvent event) {
		
		IServiceDescriptionResponseEvent responseEvent = 
			(IServiceDescriptionResponseEvent) event;
		
		// A response without a description list is ignored.
		if (responseEvent.getDescriptions() != null) {
			
			// Each description runs through this manager's own dispatch before the mediator
			// receives it, so local handling comes first.
			for (IServiceDesc desc: responseEvent.getDescriptions()) {
				
				IServiceDescriptionAddedEvent descAddedEvent = 
					new ServiceDescriptionAddedEvent(mSystemID, desc);
				
				// add newly indexed service descriptions to the registry
				dispatch(descAddedEvent);
				
				// also enqueue
				mMediator.enqueue(descAddedEvent);
			}
		}
	}


}
