/*
 * Builds and drives one node: it loads typed settings from a classpath resource, creates a
 * connection manager and the functional components around it, opens a multicast advertisement
 * group and a TCP server, and subscribes each component to numeric event codes in a dispatcher.
 * Events enter through enqueue into one shared queue. A single worker thread, launched by start,
 * removes them one at a time and hands each to the dispatcher. The constructor order matters: the
 * connection manager is created first because every later component receives it, and channels are
 * registered last.
 */
package de.selviro.wifo2.iop.system;

import de.selviro.wifo2.iop.connection.IConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.connection.impl.MulticastGroup;
import de.selviro.wifo2.iop.connection.impl.TCPClientConnection;
import de.selviro.wifo2.iop.eventing.EventDispatcher;
import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IDynamicRouter;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.functions.application.IInvocation;
import de.selviro.wifo2.iop.functions.discovery.IAnnouncement;
import de.selviro.wifo2.iop.functions.discovery.ILookup;
import de.selviro.wifo2.iop.functions.discovery.IServiceDescriptionMgr;
import de.selviro.wifo2.iop.functions.matching.IServiceMatching;
import de.selviro.wifo2.iop.functions.routing.IRouting;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.location.Location;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.registry.IEndpointRegistry;
import de.selviro.wifo2.iop.system.connection.ConnectionManager;
import de.selviro.wifo2.iop.system.connection.TCPServerConnection;
import de.selviro.wifo2.iop.system.eventing.event.PingEvent;
import de.selviro.wifo2.iop.system.eventing.event.PongEvent;
import de.selviro.wifo2.iop.system.functions.application.Invocation;
import de.selviro.wifo2.iop.system.functions.discovery.Announcement;
import de.selviro.wifo2.iop.system.functions.discovery.Lookup;
import de.selviro.wifo2.iop.system.functions.discovery.ServiceDescriptionMgr;
import de.selviro.wifo2.iop.system.functions.routing.EchoRouting;
import de.selviro.wifo2.iop.system.registry.SystemRegistry;
import de.selviro.wifo2.iop.system.translation.MessageHandler;
import de.selviro.wifo2.iop.translation.IMessageHandler;
import de.selviro.wifo2.iop.util.datastructure.Queue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public class System implements ISystem, IEnqueue, Runnable {

	/**
	 * Built from SELF_ID and SELF_LOCATION and handed to the connection manager, the registry and
	 * each functional component.
	 */
	private ISystemID mSystemID;
	private IEndpointRegistry mSystemRegistry;

	/**
	 * Routes each dequeued event to the channels registered for its code in initializeChannels.
	 */
	private IDynamicRouter<IEvent> mDispatcher;
	/**
	 * Filled by enqueue from any calling thread and drained only by the run loop.
	 */
	private Queue<IEvent> mEventQueue;

	/**
	 * Created in initializeFunctions and shared with every function, the registry, the description
	 * manager and both opened connections.
	 */
	private IConnectionManager mConnectionManager;

	private IMediator mMediator;

	private IAnnouncement mAnnouncement;
	private ILookup mLookup;
	private IInvocation mInvocation;
	private IRouting mRouting;
	private IServiceDescriptionMgr mDescriptionMgr;

	/**
	 * Runs this object's run loop; it is created here but started only by start.
	 */
	private Thread mThread;

	private Hashtable<String, Object> mProperties; // the settings, the plugin's among them

	/**
	 * Builds the whole node but starts only the two connections; event dispatch begins once start
	 * is called. A null propertyFile selects default.properties, and any other name is looked up
	 * in the same classpath package directory.
	 */
	public System(IMediator mediator, String propertyFile) {

		mMediator = mediator;

		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		String file;
		if (propertyFile == null) {
			file = "/de/selviro/wifo2/iop/system/default.properties";
		} else {
			file = "/de/selviro/wifo2/iop/system/" + propertyFile;
		}

		// loadProperties fills and returns the table it is given, so properties and mProperties
		// are one object.
		properties = loadProperties(file, properties);
		mProperties = properties;

		// The casts require both keys to be declared with java.lang.String as their class; a
		// missing key passes null.
		mSystemID = new SystemID(
				(String) properties.get("SELF_ID"),
				new Location((String) properties.get("SELF_LOCATION")));

		mDispatcher = new EventDispatcher();
		mEventQueue = new Queue<IEvent>();

		// Must run before the registry and the connections are created, because both use the
		// mConnectionManager created there.
		initializeFunctions(properties);

		mSystemRegistry = new SystemRegistry(this, mSystemID, mMediator,
				mConnectionManager);

		// Opens and starts the multicast and server connections at once, before the event loop
		// runs.
		initializeConnections(properties);

		mDescriptionMgr = new ServiceDescriptionMgr(this, mSystemID, mMediator,
				mConnectionManager);

		// Runs last so that each component it checks for null has already been built.
		initializeChannels();

		mThread = new Thread(this);
	}

	/**
	 * Call it once: a second call reuses the same Thread object, and Thread.start throws
	 * IllegalThreadStateException for a thread already started. Announcements start only after the
	 * event loop thread is running.
	 */
	public void start() {
		if (mThread == null) {
			mThread = new Thread(this);
		}
		mThread.start();
		if (mAnnouncement != null) {
			mAnnouncement.start();
		}
	}

	/**
	 * Subscribes each component to the event codes it handles, and one code can go to several
	 * components. For example, code 3 is registered for the connection manager, registry, routing
	 * and description manager, and code 4 for the connection manager, registry, announcement and
	 * routing. Null components are skipped.
	 */
	private void initializeChannels() {
		if (mConnectionManager != null) {
			// The cast requires the connection manager implementation to be an IChannel as well,
			// or a ClassCastException is thrown here.
			mDispatcher.registerChannel(3,
					(IChannel) mConnectionManager);
			mDispatcher.registerChannel(
					4,
					(IChannel) mConnectionManager);
		}

		if (mSystemRegistry != null) {
			mDispatcher.registerChannel(3,
					mSystemRegistry);
			mDispatcher.registerChannel(
					4, mSystemRegistry);
			mDispatcher.registerChannel(
					2, mSystemRegistry);
			mDispatcher.registerChannel(1,
					mSystemRegistry);
		}

		if (mAnnouncement != null) {
			mDispatcher.registerChannel(
					102, mAnnouncement);
			mDispatcher.registerChannel(
					4, mAnnouncement);
		}

		if (mLookup != null) {
			mDispatcher.registerChannel(103,
					mLookup);
			mDispatcher.registerChannel(
					203, mLookup);
		}

		if (mInvocation != null) {
			mDispatcher.registerChannel(
					104, mInvocation);
			mDispatcher.registerChannel(
					204, mInvocation);
		}

		if (mRouting != null) {
			mDispatcher.registerChannel(7,
					mRouting);
			mDispatcher.registerChannel(
					3, mRouting);
			mDispatcher.registerChannel(
					4, mRouting);
			mDispatcher.registerChannel(
					PingEvent.EVENT_PING, mRouting);
			mDispatcher.registerChannel(
					PongEvent.EVENT_PONG, mRouting);
		}

		if (mDescriptionMgr != null) {
			mDispatcher
					.registerChannel(
							16,
							mDescriptionMgr);
			mDispatcher
					.registerChannel(
							17,
							mDescriptionMgr);
			mDispatcher
					.registerChannel(
							3,
							mDescriptionMgr);
			mDispatcher
					.registerChannel(
							15,
							mDescriptionMgr);
		}
	}

	/**
	 * Needs the mConnectionManager set by initializeFunctions. The int casts unbox Integer
	 * entries, so the two port keys must be declared with java.lang.Integer. A missing key makes
	 * the unboxing throw NullPointerException.
	 */
	private void initializeConnections(Hashtable<String, Object> properties) {

		IConnection multicastConnection = new MulticastGroup(
				mConnectionManager,
				(String) properties.get("CONNECTION_ADVERTISEMENT_ADDRESS"),
				(int) properties.get("CONNECTION_ADVERTISEMENT_PORT"));

		IEndpointID systemID = new SystemID(
				"advertisement",
				new Location(
						null,
						(String) properties.get("CONNECTION_ADVERTISEMENT_ADDRESS"),
						(int) properties
								.get("CONNECTION_ADVERTISEMENT_PORT"), null));

		// Registered under the fixed endpoint name advertisement, which carries the group address
		// and port.
		mConnectionManager.addConnection(systemID, multicastConnection);

		multicastConnection.start();

		int port = (int) properties.get("CONNECTION_SERVER_PORT");

		IConnection serverConnection = new TCPServerConnection(
				mConnectionManager,
				TCPClientConnection.class, port);

		IEndpointID serverID = new SystemID("server", new Location(null,
				"127.0.0.1", port, null));

		mConnectionManager.addConnection(serverID, serverConnection);

		serverConnection.start();
	}

	/**
	 * Creates the connection manager with a new message handler, then announcement, routing,
	 * lookup and invocation, all sharing it. ADVERTISEMENT_PERIOD must be an Integer entry.
	 */
	private void initializeFunctions(Hashtable<String, Object> properties) {

		IMessageHandler messageHandler = new MessageHandler();

		mConnectionManager = new ConnectionManager(this, mSystemID,
				messageHandler);

		mAnnouncement = new Announcement(this, mSystemID, mMediator,
				mConnectionManager, (int) properties.get("ADVERTISEMENT_PERIOD"));

		mRouting = new EchoRouting(this, mSystemID, mMediator,
				mConnectionManager);
		// Gives routing back to the manager, so the two reference each other.
		mConnectionManager.setRouting(mRouting);

		// FUNCTION_MATCHING holds a fully qualified class name. It is loaded by reflection and
		// needs a public no-argument constructor.
		String matching = (String) properties.get("FUNCTION_MATCHING");

		Class<IServiceMatching> matchingClazz = null;
		IServiceMatching serviceMatching = null;

		try {
			matchingClazz = (Class<IServiceMatching>) Class.forName(matching);
			serviceMatching = matchingClazz.getConstructor()
					.newInstance();
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException
				| ClassNotFoundException e) {
			// On any listed reflection failure the trace is printed and serviceMatching stays
			// null, and Lookup still receives it.
			e.printStackTrace();
		}

		mLookup = new Lookup(this, mSystemID, mMediator, mConnectionManager,
				serviceMatching);

		mInvocation = new Invocation(this, mSystemID, mMediator,
				mConnectionManager);
	}

	public ISystemID getSystemID() {
		return mSystemID;
	}

	/**
	 * Returns the live table itself, so a caller's changes are seen by every holder of it.
	 */
	public Hashtable<String, Object> getProperties() {
		return mProperties;
	}

	/**
	 * Only queues the event; dispatch happens later on the run thread, so callers do not wait for
	 * handling.
	 */
	@Override
	public void enqueue(IEvent event) {
		mEventQueue.enqueue(event);
	}

	/**
	 * Endless loop that dispatches one queued event per pass, or sleeps 1 ms when the queue is
	 * empty. Events are handled in queue order, and each dispatch finishes before the next one
	 * begins. There is no exit condition: an interrupt is printed and the loop goes on.
	 */
	@Override
	public void run() {

		while (true) {

			if (!mEventQueue.isEmpty()) {
				IEvent event = mEventQueue.dequeue();
				mDispatcher.dispatch(event);
			} else {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	// Each non-comment line has the form key=value=fully.qualified.ClassName;
	// the value is built through that class's String constructor.
	private Hashtable<String, Object> loadProperties(String file,
			Hashtable<String, Object> props) {

		Hashtable<String, Object> properties;

		// A null table gets a fresh one; otherwise entries are added to the given table, replacing
		// equal keys, and that table is returned.
		if (props == null) {
			properties = new Hashtable<String, Object>();
		} else {
			properties = props;
		}

		String line = null;
		String[] split;
		Class<?> c;

		// The path starts with a slash, so getResourceAsStream resolves it from the classpath
		// root. A missing resource returns null, and the InputStreamReader constructor then throws
		// NullPointerException.
		try (BufferedReader input = new BufferedReader(new InputStreamReader(getClass()
				.getResourceAsStream(file)))) {

			while ((line = input.readLine()) != null) {

				// Only lines beginning with // or completely empty are skipped; lines holding only
				// whitespace are parsed.
				if (line.startsWith("//")) {
					continue;
				}

				if (line.equals("")) {
					continue;
				}

				// Example: KEY=42=java.lang.Integer splits into three parts and stores Integer 42
				// under KEY. A line with fewer than three parts throws
				// ArrayIndexOutOfBoundsException, which the catch list does not include.
				split = line.split("=");
				c = Class.forName(split[2]);
				properties.put(split[0], c.getConstructor(String.class)
						.newInstance(split[1]));
			}

		} catch (ClassNotFoundException | InstantiationException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException
				| SecurityException | IOException e) {
			// Any listed failure stops reading at that line; entries read before it are kept and
			// returned.
			e.printStackTrace();
		}
		return properties;
	}
}
