/*
 * Carries the identifier of an added plugin as an event, storing it once at construction and
 * returning it unchanged through getPluginID.
 */
package de.selviro.wifo2.iop.eventing.event.support.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.support.IPluginAddedEvent;
import de.selviro.wifo2.iop.identifier.IPluginID;

/**
 * Default implementation of {@link IPluginAddedEvent}.
 * 
 * 
 */
public class PluginAddedEvent extends Event implements IPluginAddedEvent {

	private static final long serialVersionUID = 4729423526967005307L;
	private IPluginID mPluginID;

	/**
	 * Constructor.
	 * 
	 * @param pluginID Unique identifier of plugin.
	 */
	public PluginAddedEvent(IPluginID pluginID) {
		// Passes a null source, unlike the started and stopped plugin events, so this event
		// records no sending component.
		super(10, -1, null);
		mPluginID = pluginID;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.support.IPluginAddedEvent#getPluginID()
	 */
	@Override
	public IPluginID getPluginID() {
		return mPluginID;
	}

	
}
