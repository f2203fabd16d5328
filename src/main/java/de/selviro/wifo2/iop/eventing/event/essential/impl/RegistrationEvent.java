package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.IRegistrationEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

/**
 * Default implementation of {@link IRegistrationEvent}.
 * 
 * 
 */
public class RegistrationEvent extends Event implements IRegistrationEvent {

	private static final long serialVersionUID = -1558130377326367624L;
	private IServiceDescription mService;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param service The service that is registered.
	 */
	public RegistrationEvent(IComponentID source, IServiceDescription service) {
		// Type 1 with id -1. The service is removed later by a DeregistrationEvent of type 2 with
		// its service ID.
		super(1, -1, source);
		mService = service;
	}

	@Override
	public IServiceDescription getService() {
		return mService;
	}
}
