/*
 * Service ID that additionally names the owning system and plugin.
 */
package de.selviro.wifo2.iop.identifier;

public interface IGlobalServiceID extends IServiceID {
	public ISystemID getSystemID();
	public IPluginID getPluginID();
}
