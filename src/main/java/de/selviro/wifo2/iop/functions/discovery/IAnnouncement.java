package de.selviro.wifo2.iop.functions.discovery;

import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.system.IStart;
import de.selviro.wifo2.iop.system.IStop;

/**
 * Unlike lookup and invocation, this channel also has a start and stop lifecycle besides sending
 * and receiving announcements.
 */
public interface IAnnouncement extends IChannel<IEvent>, IStart, IStop {
	/**
	 * This method announces a system's services if its local components have changed.
	 */
	public void announce();

	/**
	 * This method takes service announcements from the network and delivers it to a system's channel.
	 * 
	 * @param remoteEvent
	 *            the service announcement received from the network.
	 */
	public void processAnnouncement(IEvent remoteEvent);
}
