package de.selviro.wifo2.iop.functions.routing;

import de.selviro.wifo2.iop.identifier.IEndpointID;

/**
 * When the returned next hop equals the target, the link is direct.
 */
public interface IRoutingTable {

	/**
	 * Method lookup next hop
	 * Targets are systems
	 * @param target ID of target device
	 * @return ID of next hop; if target=nextHop, a direct link is used
	 */
	public IEndpointID getNextHop(IEndpointID target);
	
}
