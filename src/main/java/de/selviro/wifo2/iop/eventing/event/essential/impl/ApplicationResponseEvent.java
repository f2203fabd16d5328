package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.service.functionality.ICall;

/**
 * Default implementation of {@link IApplicationResponseEvent}: the answer to a call.
 * 
 * 
 */
public class ApplicationResponseEvent extends Event implements IApplicationResponseEvent {

	private static final long serialVersionUID = 3712309945381920646L;
	private IServiceID mSourceID;
	private IServiceID mTargetID;
	private ICall mResponse;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param id Identifier of the call, the same for the call and its answer.
	 * @param sourceID The calling service.
	 * @param targetID The called service.
	 * @param response The signature and parameters.
	 */
	public ApplicationResponseEvent(IComponentID source, Integer id, IServiceID sourceID, IServiceID targetID, ICall response) {
		// Type 204 is the call's 104 plus 100. The id must equal the call's id, or the answer
		// cannot be paired with its call.
		super(204, id, source);
		mSourceID = sourceID;
		mTargetID = targetID;
		// The response is held as given, not copied.
		mResponse = response;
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
	public ICall getResponse() {
		return mResponse;
	}

	@Override
	public String toString() {
		return "Event(" + getType() + " [" + getID() + "]: " + mSourceID + " -> " + mTargetID + ", " + mResponse + ")";
	}
}
