package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupEvent;
import de.selviro.wifo2.iop.functions.matching.IMatchRequest;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IID;

/**
 * Default implementation of {@link ILookupEvent}.
 * 
 * 
 */
public class LookupEvent extends Event implements ILookupEvent {

	private static final long serialVersionUID = 2473905913651207318L;
	private IEndpointID mSourceID;
	private IEndpointID mTargetID;
	private IMatchRequest mRequest;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param id Identifier of the lookup.
	 * @param sourceID The asking endpoint, where the answer goes.
	 * @param targetID The asked endpoint.
	 * @param request What the services looked for must match.
	 */
	public LookupEvent(IComponentID source, Integer id, IEndpointID sourceID, IEndpointID targetID, IMatchRequest request) {
		// Type 103. Its answer is a LookupResponseEvent of type 203 with this id, sent to
		// sourceID.
		super(103, id, source);
		mSourceID = sourceID;
		mTargetID = targetID;
		// The request is held as given, not copied.
		mRequest = request;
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
	public IMatchRequest getRequest() {
		return mRequest;
	}
}
