/*
 * Accepts an event; System places it on its event queue.
 */
package de.selviro.wifo2.iop.system;

import de.selviro.wifo2.iop.eventing.IEvent;

public interface IEnqueue {
	
	public void enqueue(IEvent event);

}
