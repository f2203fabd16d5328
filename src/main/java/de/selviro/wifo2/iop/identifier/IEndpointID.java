package de.selviro.wifo2.iop.identifier;

import de.selviro.wifo2.iop.location.ILocation;

/**
 * Represents an ID which expresses an location and therefore can be an endpoint for communication
 */
public interface IEndpointID extends IID {
	/**
	 * This is the network location used to reach this ID.
	 */
	public ILocation getLocation();
}
