package de.selviro.wifo2.iop.plugin.function.discovery;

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
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.List;

/**
 * Simple lookup implementation, which communicates with the mediator only by ILookupEvents and IRegistrationEvents
 * Lookups are answered with the mediator's services that match the request according to the matching instance
 *
 */
public class SimpleLookup implements ILookup {

	protected IPluginID mPluginID;
	protected IEnqueue mQueue;
	protected IMediator mMediator;
	protected IConnectionManager mConnectionManager;
	/**
	 * Decides which of the mediator's services answer a lookup request.
	 */
	private IServiceMatching mMatching;

	/**
	 * Constructor
	 * @param queue The IEnqueue
	 * @param pluginID The plugin ID
	 * @param mediator The mediator
	 * @param connectionManager The ConnectionManager
	 * @param matching The matching instance (e.g., syntactic or semantic)
	 */
	public SimpleLookup(IEnqueue queue, IPluginID pluginID, IMediator mediator, IConnectionManager connectionManager, IServiceMatching matching) {
		this.mQueue = queue;
		this.mPluginID = pluginID;
		this.mMediator = mediator;
		this.mConnectionManager = connectionManager;
		this.mMatching = matching;
	}

	@Override
	public void dispatch(final IEvent event) {
		// Event types other than 103 and 203 are ignored.
		int type = event.getType();
		switch(type){
		case 103: lookup(event); break; // lookup request
		case 203: processResponse(event); break; // lookup response
		default: break;
		}
	}


	@Override
	public void lookup(IEvent event) {		
		ILookupEvent lEvent = (ILookupEvent) event;
		List<? extends IServiceDescription> services = mMediator.getServices(mPluginID);
		List<? extends IServiceDescription> matchedServices = null;
		// Matching runs while holding the lock of the service list itself. Code that changes this
		// list must synchronize on the same list object, or this block gives no protection against
		// concurrent changes.
		synchronized (services) {
			matchedServices = mMatching.lookup(services, lEvent.getRequest());	
		}
		// The response reuses the lookup's event ID and swaps source and target so that it returns
		// to the requester. A response is sent even when nothing matched.
		ILookupResponseEvent lrEvent = new LookupResponseEvent(mPluginID, lEvent.getID(), (IEndpointID) lEvent.getTargetID(), (IEndpointID) lEvent.getSourceID(), matchedServices);
		mConnectionManager.send(lrEvent);
	}

	@Override
	public void processResponse(IEvent event) {
		ILookupResponseEvent resEvent = (ILookupResponseEvent) event;
		// Every returned service is registered with the mediator under this plugin's ID. An empty
		// response registers nothing.
		for (IServiceDescription service : resEvent.getServices()) {
			IRegistrationEvent regEvent = new RegistrationEvent(mPluginID, service);
			mMediator.enqueue(regEvent);	
		}
	}

}
