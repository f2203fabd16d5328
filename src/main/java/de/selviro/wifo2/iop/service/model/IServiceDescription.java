/*
 * Describes a service by its identifier, name, list of capabilities and list of properties.
 */
package de.selviro.wifo2.iop.service.model;

import de.selviro.wifo2.iop.identifier.IServiceID;

import java.util.List;

public interface IServiceDescription {

	public IServiceID getId();

	public String getName();

	public List<ICapability> getCapabilities();

	public List<IProperty> getProperties();
	
}
