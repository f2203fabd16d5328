package de.selviro.wifo2.iop.registry;

import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IEvent;

/**
 * Specifies the interface for an endpoint registry. Implementations of this interface are able to process incoming
 * events represented by <code>IEvent</code> objects.
 * <p/>
 * There is a single method inherited by <code>IChannel</code> that handles incoming events.
 */
public interface IEndpointRegistry extends IChannel<IEvent> {


}
