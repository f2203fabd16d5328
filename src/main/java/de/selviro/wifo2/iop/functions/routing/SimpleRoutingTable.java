/*
 * Routing table with no intermediate hops: every target is its own next hop, meaning a direct
 * link.
 */
package de.selviro.wifo2.iop.functions.routing;

import de.selviro.wifo2.iop.identifier.IEndpointID;

public class SimpleRoutingTable implements IRoutingTable {

	/**
	 * Simply return target ID
	 */
	@Override
	public IEndpointID getNextHop(IEndpointID target) {
		return target;
	}

}
