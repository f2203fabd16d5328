/*
 * Directed event of type 91 that carries a source and a target system id, the system that
 * initiated the exchange, and a map from system ids to hop counts that can be filled after
 * construction. Unlike PingEvent it has no time-to-live. The Event constructor always gets 0 as
 * its second argument here.
 */
package de.selviro.wifo2.iop.system.eventing.event;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.ISystemID;

import java.util.HashMap;
import java.util.Map;

/**
 * Event for receiving information about other systems.
 * 
 */
@SuppressWarnings("javadoc")
public class PongEvent extends Event implements IDirectedEvent
{
    private static final long serialVersionUID = 3905568413633521046L;

    public static final int EVENT_PONG = 91;

    private ISystemID mSourceID;
    private ISystemID mTargetID;

    private ISystemID mInitiator;
    /**
     * Maps a system id to a hop count; adding a state for an id already present replaces its
     * count.
     */
    private Map<ISystemID, Integer> mStates;

    public PongEvent(IComponentID source, ISystemID sourceID, ISystemID targetID, ISystemID initiator)
    {
        super(EVENT_PONG, 0, source);

        this.mSourceID = sourceID;
        this.mTargetID = targetID;
        this.mInitiator = initiator;
        mStates = new HashMap<ISystemID, Integer>();
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IDirectedEvent#getSourceID()
     */
    @Override
    public IID getSourceID()
    {
        return mSourceID;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IDirectedEvent#getTargetID()
     */
    @Override
    public IID getTargetID()
    {
        return mTargetID;
    }

    public ISystemID getInitiator()
    {
        return mInitiator;
    }

    /**
     * Returns the updated states for our backward hops.
     * 
     * @return Map of systems with the number of hops
     */
    public Map<ISystemID, Integer> getStates()
    {
        // Returns the internal map itself, so changes made through it alter this event.
        return mStates;
    }

    public void addState(ISystemID systemID, int hops)
    {
        mStates.put(systemID, hops);
    }

    public void addStates(Map<ISystemID, Integer> states)
    {
        // Entries from the given map replace any existing counts for the same ids.
        mStates.putAll(states);
    }

    @Override
    public String toString()
    {
        // Prints type, initiator and states, such as "Event(91, <initiator>, {…})"; source and
        // target ids are left out.
        StringBuffer sb = new StringBuffer();
        sb.append("Event(");
        sb.append(getType() + ", ");
        sb.append(mInitiator + ", ");
        sb.append(mStates);
        sb.append(")");
        return sb.toString();
    }
}
