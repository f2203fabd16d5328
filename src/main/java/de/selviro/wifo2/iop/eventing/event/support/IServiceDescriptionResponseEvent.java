package de.selviro.wifo2.iop.eventing.event.support;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;

import java.util.Vector;

/**
 * A description response event holds service descriptions.
 * Each service is described by {@link IServiceDesc}.
 * It can hold description for one service or more descriptions.
 * 
 * 
 */
public interface IServiceDescriptionResponseEvent extends IDirectedEvent {

	/**
	 * Returns list containing all descriptions.
	 * 
	 * @return List with service descriptions.
	 */
	public Vector<IServiceDesc> getDescriptions();
}
