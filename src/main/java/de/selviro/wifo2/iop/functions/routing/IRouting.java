/*
 * Event channel that additionally takes directed events from the local side to route them onward.
 */
package de.selviro.wifo2.iop.functions.routing;

import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.eventing.IEvent;

public interface IRouting extends IChannel<IEvent> {

	public void route(IDirectedEvent localEvent);

}
