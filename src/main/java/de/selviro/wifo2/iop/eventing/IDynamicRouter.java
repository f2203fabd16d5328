/*
 * Routes events to channels registered per integer event type, with registration and removal.
 */
package de.selviro.wifo2.iop.eventing;

public interface IDynamicRouter<T extends IEvent> {
	public void registerChannel(Integer type, IChannel<? extends T> channel);

	public void deregisterChannel(IChannel<? extends T> channel);

	public void dispatch(T event);
}
