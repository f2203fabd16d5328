package de.selviro.wifo2.iop.plugin;

import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.system.IStart;
import de.selviro.wifo2.iop.system.IStop;

/**
 * A plugin connects the devices of one middleware to the mediator.
 */
public interface IPlugin extends IStart, IStop {

	/**
	 * The plugin's ID, also stamped as source on its devices' events.
	 */
	public IPluginID getID();
}
