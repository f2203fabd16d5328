package de.selviro.wifo2.iop.plugin.function.discovery;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IAdvertisementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IAnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.AdvertisementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.RegistrationEvent;
import de.selviro.wifo2.iop.functions.discovery.AAnnouncement;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;

/**
 * This simple implementation of IAnnouncement just sends all services the mediator holds for this plugin
 * together with the local device ID.
 *
 */
public class SimpleAnnouncement extends AAnnouncement {


	/**
	 * Constructor
	 * @param queue The IEnqueue
	 * @param pluginID The plugin ID
	 * @param mediator The mediator
	 * @param connectionManager The ConnectionManager
	 * @param advertisementPeriod Period for advertisements
	 */
	public SimpleAnnouncement(IEnqueue queue, IPluginID pluginID, IMediator mediator, IConnectionManager connectionManager, int advertisementPeriod) {
		super(queue, pluginID, mediator, connectionManager, advertisementPeriod);
	}


	/**
	 * This announcement just sends all the services which are stored in the mediator for this plugin
	 */
	@Override
	public void announce() {
		// Sent even if the mediator holds no services for this plugin; the advertisement then
		// carries an empty list.
		IAdvertisementEvent ae = new  AdvertisementEvent(mPluginID, mPluginID.getDeviceID(), this.mMediator.getServices(this.mPluginID));
		mConnectionManager.send(ae);
	}

	
	/**
	 * the processAnnouncement method handles incoming IAnnouncementEvents
	 * The announcing endpoint is registered through a DeviceRegistrationEvent on the queue,
	 * each announced service is sent to the mediator as an IRegistrationEvent with the PluginID
	 */
	@Override
	public void processAnnouncement(IEvent event) {
		IAnnouncementEvent aevent = (IAnnouncementEvent)event;
		// The device registration goes to the system queue and carries the announcement's
		// time-to-live. The service registrations go to the mediator.
		DeviceRegistrationEvent devEvent = new DeviceRegistrationEvent(mPluginID, aevent.getEndpointID(), aevent.getTimeToLive());
		mQueue.enqueue(devEvent);
		// An announcement with no services still registers its endpoint. Each service is
		// registered separately under this plugin's ID.
		for (IServiceDescription s : aevent.getServices()) {
			IRegistrationEvent regEvent = new RegistrationEvent(mPluginID,s );
			mMediator.enqueue(regEvent);
		}
	}

}
