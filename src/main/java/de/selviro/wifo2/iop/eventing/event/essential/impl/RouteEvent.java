package de.selviro.wifo2.iop.eventing.event.essential.impl;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IID;

/**
 * A routing event enables the controlled forwarding of other events, for example, an application request event.
 * 
 * 
 */
public class RouteEvent extends Event implements IRouteEvent {

	private static final long serialVersionUID = -258466413921255703L;
	private IID mSourceID;
	private IID mTargetID;
	private int mHops;
	private int mMaxHops;
	private IEndpointID mLastHop;
	private IEndpointID mNextHop;
	/**
	 * Typed as IEvent, although the constructor only accepts an IDirectedEvent.
	 */
	private IEvent mEvent;

	/**
	 * Constructor.
	 * 
	 * @param id Unique identifier of the event.
	 * @param source Identifier of the sending component.
	 * @param hops The current hop counter of the event.
	 * @param maxHops The maximum hop limitation allowed for dissemination of event.
	 * @param lastHop The last hop of the event.
	 * @param nextHop The next hop of the event.
	 * @param event The holded event information.
	 */
	public RouteEvent(Integer id, IComponentID source, int hops, int maxHops, IEndpointID lastHop, IEndpointID nextHop, IDirectedEvent event) {
		super(7, id, source);
		mHops = hops;
		mMaxHops = maxHops;
		mLastHop = lastHop;
		mNextHop = nextHop;
		mEvent = event;
		// Source and target are taken from the wrapped event once, here. getSourceID and
		// getTargetID therefore report that event's endpoints, not the routing component passed to
		// super. With a null event both stay null.
		if(event != null) {
			mSourceID = event.getSourceID();
			mTargetID = event.getTargetID();
		}
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#getHops()
	 */
	@Override
	public int getHops() {
		return mHops;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#getMaxHops()
	 */
	@Override
	public int getMaxHops() {
		return mMaxHops;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#getLastHop()
	 */
	@Override
	public IEndpointID getLastHop() {
		return mLastHop;
	}
	
	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#getEvent()
	 */
	@Override
	public IEvent getEvent() {
		return mEvent;
	}
	
	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#isMaxHop()
	 */
	@Override
	public boolean isMaxHop() {
		// True once the counter reaches or passes the limit. For example, maxHops 3 with hops 3 or
		// 4 is true and hops 2 is false. A maxHops of 0 or below is true from the start.
		return mMaxHops <= mHops;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#increaseHops()
	 */
	@Override
	public void increaseHops() {
		// There is no upper bound here. Callers must check isMaxHop to decide when to drop the
		// event.
		mHops++;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#setLastHop(de.selviro.wifo2.iop.identifier.IEndpointID)
	 */
	@Override
	public void setLastHop(IEndpointID systemID) {
		mLastHop = systemID;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#getNextHop()
	 */
	@Override
	public IEndpointID getNextHop() {
		return mNextHop;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent#setNextHop(de.selviro.wifo2.iop.identifier.IEndpointID)
	 */
	@Override
	public void setNextHop(IEndpointID nextHop) {
		mNextHop = nextHop;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.IDirectedEvent#getSourceID()
	 */
	@Override
	public IID getSourceID() {
		return mSourceID;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see de.selviro.wifo2.iop.eventing.IDirectedEvent#getTargetID()
	 */
	@Override
	public IID getTargetID() {
		return mTargetID;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Event(" + getType());
		sb.append(" [" + getID() + "]:");
		// Uses the wrapped event's source and target, so both print as "null" when no event was
		// given.
		sb.append(getSourceID() + " -> " + getTargetID() + ", ");
		sb.append(getEvent());
		sb.append(")");
		return sb.toString();
	}

}
