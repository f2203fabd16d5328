package de.selviro.wifo2.iop.eventing.event;

/**
 * Gernerates unique ID numbers. This ID's will be used to identify the events.
 * 
 * 
 */
public class EventID implements IEventID {
	private static IEventID mInstance;
	private int mID = 0;

	private EventID() {

	}

	/**
	 * Returns the instance of EventID.
	 * 
	 * @return Singleton instance.
	 */
	public static synchronized IEventID getInstance() {
		// Creation happens inside the synchronized method, so concurrent first calls still end up
		// with one shared instance.
		if (mInstance == null) {
			mInstance = new EventID();
		}
		return mInstance;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see
	 * de.selviro.wifo2.iop.eventing.event.IEventID#getNextID()
	 */
	@Override
	public synchronized int getNextID() {
		// Post-increment hands out the current value and then advances, so the first ID is 0.
		// Synchronized so two callers never receive the same number.
		return mID++;
	}

}
