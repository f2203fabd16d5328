package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.IAnnouncementEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link IAnnouncementEvent}: an endpoint announces itself and its services.
 * 
 * 
 */
public class AnnouncementEvent extends Event implements IAnnouncementEvent {

	private static final long serialVersionUID = 1880311236893385329L;
	private IEndpointID mEndpointID;
	private List<? extends IServiceDescription> mServices;
	private long mTimeToLive;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param endpointID The announced endpoint.
	 * @param services The announced services, none if <code>null</code>.
	 * @param timeToLive Milliseconds the announcement is valid, a negative value for no expiry.
	 */
	public AnnouncementEvent(IComponentID source, IEndpointID endpointID, List<? extends IServiceDescription> services, long timeToLive) {
		// Type 102 is the type AAnnouncement hands to processAnnouncement.
		super(102, -1, source);
		mEndpointID = endpointID;
		// A null list becomes an empty one, so getServices never returns null. Other lists are
		// copied.
		mServices = services == null ? new ArrayList<IServiceDescription>() : new ArrayList<IServiceDescription>(services);
		// Kept as given; a negative value means no expiry.
		mTimeToLive = timeToLive;
	}

	@Override
	public IEndpointID getEndpointID() {
		return mEndpointID;
	}

	@Override
	public List<? extends IServiceDescription> getServices() {
		return mServices;
	}

	@Override
	public long getTimeToLive() {
		return mTimeToLive;
	}

	@Override
	public String toString() {
		// The id and the sending component are left out of this text.
		return "Event(" + getType() + "): " + mEndpointID + " " + mServices;
	}
}
