package de.selviro.wifo2.iop.eventing.event.support.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionAddedEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;

/**
 * Default implementation of {@link IServiceDescriptionAddedEvent}.
 * 
 * 
 */
public class ServiceDescriptionAddedEvent extends Event implements IServiceDescriptionAddedEvent {

	private static final long serialVersionUID = 8729995411858760368L;
	private IServiceDesc mDescription;
	/**
	 * Constructor.
	 * 
	 * @param sourceID Identifier of the sending component.
	 * @param description The description of a service.
	 */
	public ServiceDescriptionAddedEvent(IComponentID sourceID, IServiceDesc description) {
		// The ID -1 means this event takes no number from EventID, so any event with ID -1 cannot
		// be told apart by ID.
		super(15, -1, sourceID);
		mDescription = description;
	}


	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionAddedEvent#getDescription()
	 */
	@Override
	public IServiceDesc getDescription() {
		return mDescription;
	}

	
	/**
	 * (non-Javadoc).
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the type and the description are printed, not the ID or source. A null description
		// prints as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(getType() + ", ");
		sb.append(mDescription);
		sb.append(")");
		return sb.toString();
	}
}
