package de.selviro.wifo2.iop.plugin;

import de.selviro.wifo2.iop.connection.ConnectionTable;
import de.selviro.wifo2.iop.connection.IConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.connection.IConnectionTable;
import de.selviro.wifo2.iop.connection.impl.MulticastGroup;
import de.selviro.wifo2.iop.connection.impl.UDPConnection;
import de.selviro.wifo2.iop.eventing.EventDispatcher;
import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IAnnouncementEvent;
import de.selviro.wifo2.iop.functions.application.IInvocation;
import de.selviro.wifo2.iop.functions.discovery.IAnnouncement;
import de.selviro.wifo2.iop.functions.discovery.ILookup;
import de.selviro.wifo2.iop.functions.routing.IRouting;
import de.selviro.wifo2.iop.identifier.DeviceID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.identifier.PluginID;
import de.selviro.wifo2.iop.location.Location;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.plugin.function.application.SimpleInvocation;
import de.selviro.wifo2.iop.plugin.function.discovery.DeviceAnnouncement;
import de.selviro.wifo2.iop.plugin.function.discovery.SimpleLookup;
import de.selviro.wifo2.iop.plugin.function.matching.SyntacticMatching;
import de.selviro.wifo2.iop.plugin.registry.Registry;
import de.selviro.wifo2.iop.registry.IRegistry;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;
import de.selviro.wifo2.iop.translation.IMessageHandler;
import de.selviro.wifo2.iop.util.datastructure.Queue;

import java.util.Hashtable;
import java.util.List;

/**
 * Plugin for the devices of one middleware that speak the platform's events over UDP. Its devices announce themselves
 * and their services to its multicast group, where it advertises the services of the other plugins and nodes to them;
 * lookups, calls and their answers go directly between the plugin's UDP endpoint and a device. The plugin is also the
 * connection manager of its functions.
 */
public class Plugin implements IPlugin, IEnqueue, IConnectionManager, Runnable {

	private IPluginID mPluginID;
	private IEndpointID mGroupID;

	private Queue<IEvent> mEventQueue;
	private EventDispatcher mDispatcher;
	private IMessageHandler mMessageHandler;
	private IConnectionTable mConnections;

	private IAnnouncement mAnnouncement;

	private Thread mThread;

	/**
	 * Constructor.
	 * 
	 * @param mediator The mediator.
	 * @param properties The settings PLUGIN_NAME (the middleware), PLUGIN_LOCATION (its UDP endpoint),
	 *            PLUGIN_ADVERTISEMENT_ADDRESS and PLUGIN_ADVERTISEMENT_PORT (its devices' multicast group) and
	 *            PLUGIN_ADVERTISEMENT_PERIOD.
	 */
	public Plugin(IMediator mediator, Hashtable<String, Object> properties) {
		// The settings must be present with these types. Otherwise the casts and unboxing throw
		// ClassCastException or NullPointerException, and PLUGIN_LOCATION must also parse as a
		// URI.
		String name = (String) properties.get("PLUGIN_NAME");
		Location location = new Location((String) properties.get("PLUGIN_LOCATION"));
		// The device ID carries the plugin's own UDP location, and send() uses it as the target of
		// directed events.
		mPluginID = new PluginID(name, new DeviceID(name, location));

		mEventQueue = new Queue<IEvent>();
		mDispatcher = new EventDispatcher();
		mMessageHandler = new PluginMessageHandler(mPluginID);
		mConnections = new ConnectionTable();

		String group = (String) properties.get("PLUGIN_ADVERTISEMENT_ADDRESS");
		int port = (int) properties.get("PLUGIN_ADVERTISEMENT_PORT");
		// The group location has neither protocol nor path, so its location string is just
		// address:port.
		mGroupID = new DeviceID("advertisement", new Location(null, group, port, null));
		// Both connections are only registered here and are not started until start().
		addConnection(mPluginID.getDeviceID(), new UDPConnection(this, location.getAddress(), location.getPort()));
		addConnection(mGroupID, new MulticastGroup(this, group, port));

		mAnnouncement = new DeviceAnnouncement(this, mPluginID, mediator, this, (int) properties.get("PLUGIN_ADVERTISEMENT_PERIOD"));
		ILookup lookup = new SimpleLookup(this, mPluginID, mediator, this, new SyntacticMatching());
		IInvocation invocation = new SimpleInvocation(this, mPluginID, mediator, this, false);
		IRegistry registry = new Registry(this, mPluginID);

		// Some numbers get more than one channel: 102 goes to the announcement and to the lambda
		// below, and 4 goes to the announcement and to the registry.
		mDispatcher.registerChannel(102, mAnnouncement);
		mDispatcher.registerChannel(3, mAnnouncement);
		mDispatcher.registerChannel(4, mAnnouncement);
		mDispatcher.registerChannel(103, lookup);
		mDispatcher.registerChannel(203, lookup);
		mDispatcher.registerChannel(104, invocation);
		mDispatcher.registerChannel(204, invocation);
		mDispatcher.registerChannel(2, registry);
		mDispatcher.registerChannel(4, registry);
		// the registry keeps the services the devices announce
		mDispatcher.registerChannel(102, (IChannel<IEvent>) event -> {
			// The cast assumes every event on this channel is an IAnnouncementEvent. Any other
			// type throws ClassCastException on the plugin thread.
			for (IServiceDescription s : ((IAnnouncementEvent) event).getServices()) {
				registry.addService(s);
			}
		});
	}

	@Override
	public IPluginID getID() {
		return mPluginID;
	}

	/**
	 * Starts the plugin's connections and thread the first time, and its announcing each time.
	 */
	@Override
	public synchronized void start() {
		// Only the first call creates the thread and starts the connections. Later calls only
		// restart announcing, so a start() after stop() never starts the connections twice.
		if (mThread == null) {
			mThread = new Thread(this, mPluginID.getPluginName());
			mThread.start();
			for (IConnection connection : getConnections(new DeviceID(ConnectionTable.ALL, null))) {
				connection.start();
			}
		}
		mAnnouncement.start();
	}

	/**
	 * Stops the plugin's announcing.
	 */
	@Override
	public void stop() {
		// Only announcing stops. The dispatch thread and the connections keep running, and
		// incoming events are still handled.
		mAnnouncement.stop();
	}

	@Override
	public void enqueue(IEvent event) {
		mEventQueue.enqueue(event);
	}

	@Override
	public void run() {
		// The loop never ends. It dispatches one event at a time on this thread and sleeps a
		// millisecond whenever the queue is empty. An interrupt is printed and the loop goes on.
		while (true) {
			if (!mEventQueue.isEmpty()) {
				mDispatcher.dispatch(mEventQueue.dequeue());
			} else {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Directed events go to a device over the plugin's UDP endpoint, the others to the devices' multicast group.
	 */
	@Override
	public void send(IEvent event) {
		IEndpointID target = event instanceof IDirectedEvent ? mPluginID.getDeviceID() : mGroupID;
		for (IConnection connection : getConnections(target)) {
			connection.send(event);
		}
	}

	@Override
	public void receive(IEvent event) {
		// Received events are queued, so they are dispatched on the plugin thread, not on the
		// connection's.
		enqueue(event);
	}

	@Override
	public void addConnection(IEndpointID id, IConnection connection) {
		// The endpoint must have a location. Entries are deleted by the endpoint's ID alone.
		mConnections.addEntry(id.getID(), id.getLocation().toString(), connection);
	}

	@Override
	public void deleteConnection(IEndpointID id) {
		mConnections.deleteEntry(id.getID());
	}

	@Override
	public List<IConnection> getConnections(IEndpointID id) {
		return mConnections.getConnection(id);
	}

	@Override
	public IMessageHandler getMessageHandler() {
		return mMessageHandler;
	}

	/**
	 * The devices are reached directly: a plugin does not route.
	 */
	@Override
	public void setRouting(IRouting routing) {
		throw new UnsupportedOperationException("a plugin does not route");
	}
}
