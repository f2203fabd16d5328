/*
 * Contract for a runnable transport that sends and receives events, can be started and closed, and
 * exposes its message handler.
 */
package de.selviro.wifo2.iop.connection;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.translation.IMessageHandler;

public interface IConnection extends Runnable {
	public boolean send(IEvent event);

	public IEvent receive();

	public void start();

	public void close();
	
	public IMessageHandler getMessageHandler();
	
}
