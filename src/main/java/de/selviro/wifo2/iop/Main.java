package de.selviro.wifo2.iop;

import de.selviro.wifo2.iop.mediator.Mediator;
import de.selviro.wifo2.iop.plugin.Plugin;
import de.selviro.wifo2.iop.system.System;

/**
 * Starts a node: its mediator, its system and its plugin, from the settings file named on the command line
 * (default.properties if none).
 */
public class Main {

	public static void main(String[] args) {
		// With no argument, start gets null and uses default.properties.
		start(args.length > 0 ? args[0] : null);
	}

	/**
	 * Creates the node's parts, wires and starts them.
	 * 
	 * @param file The settings file, <code>null</code> for default.properties.
	 * @return the node's mediator
	 */
	public static Mediator start(String file) {
		Mediator mediator = new Mediator();
		System system = new System(mediator, file);
		// The mediator gets the system's ID and queue before anything starts.
		mediator.setSystemID(system.getSystemID());
		mediator.setSystemQueue(system);

		// The plugin takes its settings from the system's properties, so the system must be built
		// before the plugin.
		Plugin plugin = new Plugin(mediator, system.getProperties());
		mediator.addPlugin(plugin, plugin);

		mediator.start();
		system.start();
		return mediator;
	}
}
