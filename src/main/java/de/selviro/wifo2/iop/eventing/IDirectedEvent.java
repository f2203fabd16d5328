package de.selviro.wifo2.iop.eventing;

import de.selviro.wifo2.iop.identifier.IID;

/**
 * Events addressed from one ID to another, so connections can resolve the target.
 */
public interface IDirectedEvent extends IEvent {

	/**
	 * @return source id of the event
	 */
	IID getSourceID();

	/**
	 * @return target-id of the event
	 */
	IID getTargetID();
}
