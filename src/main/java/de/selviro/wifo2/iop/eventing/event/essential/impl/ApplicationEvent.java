package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.service.functionality.ICall;

/**
 * Default implementation of {@link IApplicationEvent}: a call of a service.
 * 
 * 
 */
public class ApplicationEvent extends Event implements IApplicationEvent {

	private static final long serialVersionUID = -4476520112399364917L;
	private IServiceID mSourceID;
	private IServiceID mTargetID;
	private ICall mCall;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param id Identifier of the call, the same for the call and its answer.
	 * @param sourceID The calling service.
	 * @param targetID The called service.
	 * @param call The signature and parameters.
	 */
	public ApplicationEvent(IComponentID source, Integer id, IServiceID sourceID, IServiceID targetID, ICall call) {
		// Type 104. The answer is an ApplicationResponseEvent of type 204, and its id must equal
		// this one to pair them.
		super(104, id, source);
		mSourceID = sourceID;
		mTargetID = targetID;
		// The call is held as given, not copied.
		mCall = call;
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
	public ICall getCall() {
		return mCall;
	}

	@Override
	public String toString() {
		return "Event(" + getType() + " [" + getID() + "]: " + mSourceID + " -> " + mTargetID + ", " + mCall + ")";
	}
}
