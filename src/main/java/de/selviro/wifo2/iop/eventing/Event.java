package de.selviro.wifo2.iop.eventing;

import de.selviro.wifo2.iop.identifier.IComponentID;

/**
 * Base class of all events: a type, an id and the component that sent it.
 * 
 * 
 */
public class Event implements IEvent {

	private static final long serialVersionUID = 2874309546917470721L;
	private int mType;
	/**
	 * The subclasses pass -1 when an event has no id of its own. A call and its answer carry the
	 * same id.
	 */
	private Integer mID;
	private IComponentID mSource;

	/**
	 * Constructor.
	 * 
	 * @param type Type of the event.
	 * @param id Identifier of the event.
	 * @param source Identifier of the sending component.
	 */
	public Event(int type, Integer id, IComponentID source) {
		mType = type;
		mID = id;
		mSource = source;
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public Integer getID() {
		return mID;
	}

	@Override
	public IComponentID getSource() {
		return mSource;
	}

	/**
	 * Sets the sending component, e.g. the plugin that received the event from a device.
	 * 
	 * @param source Identifier of the sending component.
	 */
	public void setSource(IComponentID source) {
		// The source is the only field of this class that changes after construction.
		mSource = source;
	}

	@Override
	public String toString() {
		// The id is printed as -1 for events without one.
		return "Event(" + mType + " [" + mID + "]: " + mSource + ")";
	}
}
