/*
 * System ID that is both component and network endpoint, with a name.
 */
package de.selviro.wifo2.iop.identifier;

public interface ISystemID extends IComponentID, IEndpointID  {
	public String getSystemName();
}
