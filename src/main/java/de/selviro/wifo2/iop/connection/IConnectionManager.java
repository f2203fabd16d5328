package de.selviro.wifo2.iop.connection;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.functions.routing.IRouting;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.util.List;

/**
 * Keeps the connections of a component, sends events over them and takes the events they receive.
 */
public interface IConnectionManager {

	/**
	 * Sends an event over the connections to its target.
	 * 
	 * @param event The event to send.
	 */
	public void send(IEvent event);

	/**
	 * Takes an event that a connection received.
	 * 
	 * @param event The received event.
	 */
	public void receive(IEvent event);

	/**
	 * Adds a connection leading to the endpoint.
	 */
	public void addConnection(IEndpointID id, IConnection connection);

	/**
	 * Removes the connections leading to the endpoint.
	 */
	public void deleteConnection(IEndpointID id);

	/**
	 * @param id The endpoint.
	 * @return the connections to the endpoint, empty if there are none
	 */
	public List<IConnection> getConnections(IEndpointID id);

	/**
	 * @return the message handler that turns events into data and back
	 */
	public IMessageHandler getMessageHandler();

	/**
	 * Sets the routing function of this manager.
	 */
	public void setRouting(IRouting routing);
}
