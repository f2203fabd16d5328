/*
 * Identifier for a service: an object ID plus the device holding it.
 */
package de.selviro.wifo2.iop.identifier;

public interface IServiceID extends IID {
	public String getObjectID();
	public IDeviceID getDeviceID();
}
