/*
 * Component ID naming a plugin and the device it belongs to.
 */
package de.selviro.wifo2.iop.identifier;

public interface IPluginID extends IComponentID {
	public String getPluginName();
	public IDeviceID getDeviceID();
}
