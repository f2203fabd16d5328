/*
 * Sink that accepts single events of type T for dispatch.
 */
package de.selviro.wifo2.iop.eventing;

public interface IChannel<T extends IEvent> {
	public void dispatch(T event);
}
