package de.selviro.wifo2.iop.functions.discovery;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the announcements: announces every period until stopped, hands received announcements (102) to
 * processAnnouncement and keeps the time-to-live of each endpoint heard (registered with 3, forgotten with 4). An
 * endpoint whose time-to-live has run out is expired.
 */
public abstract class AAnnouncement implements IAnnouncement, Runnable {

	/**
	 * Protected so that subclasses can announce and queue events themselves.
	 */
	protected IEnqueue mQueue;
	protected IPluginID mPluginID;
	protected IMediator mMediator;
	protected IConnectionManager mConnectionManager;

	private int mAdvertisementPeriod;
	/**
	 * Volatile because run reads it on its own thread without the lock, and that is how it sees
	 * stop.
	 */
	private volatile Thread mThread;

	// the time each endpoint heard expires, Long.MAX_VALUE for never
	private Map<IEndpointID, Long> mExpiries;

	public AAnnouncement(IEnqueue queue, IPluginID pluginID, IMediator mediator, IConnectionManager connectionManager, int advertisementPeriod) {
		mQueue = queue;
		mPluginID = pluginID;
		mMediator = mediator;
		mConnectionManager = connectionManager;
		mAdvertisementPeriod = advertisementPeriod;
		// Guarded by this object's lock; only the synchronized methods touch it.
		mExpiries = new HashMap<IEndpointID, Long>();
	}

	@Override
	public void dispatch(IEvent event) {
		// 102 goes to the subclass, 3 refreshes an endpoint and 4 forgets it. Other types are
		// ignored.
		switch (event.getType()) {
		case 102:
			processAnnouncement(event);
			break;
		case 3:
			DeviceRegistrationEvent regEvent = (DeviceRegistrationEvent) event;
			refresh(regEvent.getDeviceID(), regEvent.getTimeToLive());
			break;
		case 4:
			// forget does not call expire, so the deregistration is not sent again.
			forget(((DeviceDeregistrationEvent) event).getDeviceID());
			break;
		default:
			break;
		}
	}

	/**
	 * Notes that an endpoint was heard.
	 * 
	 * @param endpoint The endpoint.
	 * @param timeToLive Milliseconds until it expires, a negative value to keep its expiry (none if it is new).
	 * @return <code>true</code> if the endpoint was not known
	 */
	protected synchronized boolean refresh(IEndpointID endpoint, long timeToLive) {
		boolean known = mExpiries.containsKey(endpoint);
		if (timeToLive >= 0) {
			// The expiry is absolute: a time-to-live of 5000 heard at 1000 ms expires at 6000 ms.
			mExpiries.put(endpoint, java.lang.System.currentTimeMillis() + timeToLive);
		} else if (!known) {
			// A negative time-to-live keeps a known endpoint's expiry; a new endpoint never
			// expires.
			mExpiries.put(endpoint, Long.MAX_VALUE);
		}
		return !known;
	}

	protected synchronized void forget(IEndpointID endpoint) {
		mExpiries.remove(endpoint);
	}

	/**
	 * The expired endpoints are removed under the lock, but expire runs after it is released, so
	 * the queues are never called while holding it.
	 */
	private synchronized List<IEndpointID> removeExpired() {
		List<IEndpointID> expired = new ArrayList<IEndpointID>();
		long now = java.lang.System.currentTimeMillis();
		Iterator<Map.Entry<IEndpointID, Long>> entries = mExpiries.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<IEndpointID, Long> entry = entries.next();
			// Strictly less, so an endpoint expires on the first pass after its time.
			// Long.MAX_VALUE never does.
			if (entry.getValue() < now) {
				expired.add(entry.getKey());
				entries.remove();
			}
		}
		return expired;
	}

	/**
	 * An endpoint's time-to-live has run out: the device is deregistered at the plugin and the mediator.
	 * 
	 * @param endpoint The expired endpoint.
	 */
	protected void expire(IEndpointID endpoint) {
		// The same event object goes to the plugin's queue and to the mediator.
		IEvent event = new DeviceDeregistrationEvent(mPluginID, endpoint);
		mQueue.enqueue(event);
		mMediator.enqueue(event);
	}

	@Override
	public synchronized void start() {
		// Starting twice does nothing. After stop, start makes a new thread.
		if (mThread == null) {
			mThread = new Thread(this, getClass().getSimpleName());
			mThread.start();
		}
	}

	@Override
	public synchronized void stop() {
		if (mThread != null) {
			// The interrupt ends the sleep early. Clearing mThread makes the old loop's check
			// fail.
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void run() {
		// Comparing with mThread makes an old thread end even if start has made a new one.
		while (Thread.currentThread() == mThread) {
			// Announcing comes first, so the first announcement goes out at once. Expiries are
			// checked once a period, so an endpoint may outlive its time-to-live by up to one
			// period. With a period of 5000 and a time-to-live of 3000, it goes between 3000 and
			// 8000 ms.
			announce();
			for (IEndpointID endpoint : removeExpired()) {
				expire(endpoint);
			}
			try {
				// A negative period makes sleep throw IllegalArgumentException, which ends the
				// thread.
				Thread.sleep(mAdvertisementPeriod);
			} catch (InterruptedException e) {
				// stopped
			}
		}
	}
}
