package de.selviro.wifo2.iop.eventing.event.essential;

import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.IEndpointID;

/**
 * A routing event enables the controlled forwarding of other events, for example, an application request event.
 * 
 * 
 */
public interface IRouteEvent extends IDirectedEvent {

	/**
	 * Returns the maximum number of defined hops.
	 * 
	 * @return Max. number of hops.
	 */
	public int getMaxHops();

	/**
	 * Returns the actual number of hops.
	 * 
	 * @return Actual number of hops.
	 */
	public int getHops();

	/**
	 * Returns the last hop of the route.
	 * 
	 * @return Route of the event.
	 */
	public IEndpointID getLastHop();
	
	/**
	 * Returns the next hop of the route.
	 * 
	 * @return Route of the event.
	 */
	public IEndpointID getNextHop();
	
	/**
	 * Sets the next hop.
	 * 
	 * @param nextHop next hop in the route.
	 */
	public void setNextHop(IEndpointID nextHop);

	/**
	 * Returns the routed event.
	 * 
	 * @return The encapsulated event.
	 */
	public IEvent getEvent();

	/**
	 * Indicates that the hop counter has reached the maximum and the routing event should be dropped.
	 * 
	 * @return <tt>true</tt> if hop counter reached the maximum, otherwise <tt>false</tt>.
	 */
	public boolean isMaxHop();

	/**
	 * Increases the hop counter by 1.
	 */
	public void increaseHops();

	/**
	 * Sets the last hop.
	 * 
	 * @param systemID last hop in the route.
	 */
	public void setLastHop(IEndpointID systemID);


}
