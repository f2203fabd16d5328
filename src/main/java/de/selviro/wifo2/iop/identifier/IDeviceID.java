package de.selviro.wifo2.iop.identifier;

/**
 * Represents an Id for a device, thus can be a network endpoint.
 */
public interface IDeviceID extends IEndpointID{
	

}
