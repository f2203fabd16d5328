package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupResponseEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of {@link ILookupResponseEvent}.
 * 
 * 
 */
public class LookupResponseEvent extends Event implements ILookupResponseEvent {

	private static final long serialVersionUID = -5566893414434410562L;
	private IEndpointID mSourceID;
	private IEndpointID mTargetID;
	private List<? extends IServiceDescription> mServices;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param id Identifier of the answered lookup.
	 * @param sourceID The answering endpoint.
	 * @param targetID The asking endpoint.
	 * @param services The matching services.
	 */
	public LookupResponseEvent(IComponentID source, Integer id, IEndpointID sourceID, IEndpointID targetID, List<? extends IServiceDescription> services) {
		// Type 203 is the lookup's 103 plus 100. The id must equal the lookup's id.
		super(203, id, source);
		mSourceID = sourceID;
		mTargetID = targetID;
		// The list is copied; a null list throws NullPointerException.
		mServices = new ArrayList<IServiceDescription>(services);
	}

	@Override
	public IID getSourceID() {
		return mSourceID;
	}

	@Override
	public IID getTargetID() {
		return mTargetID;
	}

	@Override
	public List<? extends IServiceDescription> getServices() {
		return mServices;
	}
}
