package de.selviro.wifo2.iop.eventing.event.support.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.support.IPluginStoppedEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IPluginID;

/**
 * Default implementation of {@link IPluginStoppedEvent}.
 * 
 * 
 */
public class PluginStoppedEvent extends Event implements IPluginStoppedEvent {

	/**
	 * This matches the UID of the other plugin events. That does not clash, because
	 * deserialization checks a UID only against the same class.
	 */
	private static final long serialVersionUID = 4729423526967005307L;
	private IPluginID mPluginID;

	/**
	 * Constructor.
	 * 
	 * @param source Identifier of the sending component.
	 * @param pluginID Unique identifier of plugin.
	 */
	public PluginStoppedEvent(IComponentID source, IPluginID pluginID) {
		// The ID -1 means this event takes no number from EventID. Unlike PluginAddedEvent, it
		// keeps the sending component.
		super(13, -1, source);
		mPluginID = pluginID;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.support.IPluginStoppedEvent#getPluginID()
	 */
	@Override
	public IPluginID getPluginID() {
		return mPluginID;
	}

	
}
