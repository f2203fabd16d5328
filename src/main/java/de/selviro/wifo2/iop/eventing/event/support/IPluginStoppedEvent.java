package de.selviro.wifo2.iop.eventing.event.support;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.IPluginID;

/**
 * A plugin event holds a plugin id which identify the appropriate plugin entry.
 * 
 * 
 */
public interface IPluginStoppedEvent extends IEvent {
	
	/**
	 * Returns unique identifier of the plugin.
	 * 
	 * @return The id of the plugin.
	 */
	public IPluginID getPluginID();
	
}
