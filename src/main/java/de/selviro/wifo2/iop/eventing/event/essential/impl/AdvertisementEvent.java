package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.IAdvertisementEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link IAdvertisementEvent}: a plugin offers services to its devices.
 * 
 * 
 */
public class AdvertisementEvent extends Event implements IAdvertisementEvent {

	private static final long serialVersionUID = -3000339713520860166L;
	private IEndpointID mEndpointID;
	private List<? extends IServiceDescription> mServices;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param endpointID The endpoint that offers the services.
	 * @param services The offered services.
	 */
	public AdvertisementEvent(IComponentID source, IEndpointID endpointID, List<? extends IServiceDescription> services) {
		// Type 101 with id -1: an advertisement answers nothing and carries no id.
		super(101, -1, source);
		mEndpointID = endpointID;
		// The list is copied, so later changes to the caller's list do not show. A null list
		// throws NullPointerException.
		mServices = new ArrayList<IServiceDescription>(services);
	}

	@Override
	public IEndpointID getEndpointID() {
		return mEndpointID;
	}

	@Override
	public List<? extends IServiceDescription> getServices() {
		// Returns the event's own list, so changes to it do show in the event.
		return mServices;
	}
}
