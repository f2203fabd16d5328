/*
 * Base for message handlers that stores the plugin identifier given at construction for subclasses
 * to use.
 */
package de.selviro.wifo2.iop.translation;

import de.selviro.wifo2.iop.identifier.IPluginID;

public abstract class AMessageHandler implements IMessageHandler {
	protected IPluginID mPluginID;
	public AMessageHandler(IPluginID pluginID) {
		mPluginID = pluginID;
	}
}
