package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.IDeregistrationEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.IServiceID;

/**
 * Default implementation of {@link IDeregistrationEvent}.
 * 
 * 
 */
public class DeregistrationEvent extends Event implements IDeregistrationEvent {

	private static final long serialVersionUID = 6913874590221744583L;
	private IServiceID mServiceID;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param serviceID The service that is removed.
	 */
	public DeregistrationEvent(IComponentID source, IServiceID serviceID) {
		// Type 2 removes what a RegistrationEvent of type 1 added. It carries no id.
		super(2, -1, source);
		mServiceID = serviceID;
	}

	@Override
	public IID getServiceID() {
		return mServiceID;
	}
}
