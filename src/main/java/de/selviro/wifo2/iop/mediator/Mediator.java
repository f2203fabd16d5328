package de.selviro.wifo2.iop.mediator;

import de.selviro.wifo2.iop.eventing.EventDispatcher;
import de.selviro.wifo2.iop.eventing.IDynamicRouter;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.RegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.support.IPluginStartedEvent;
import de.selviro.wifo2.iop.eventing.event.support.IPluginStoppedEvent;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionAddedEvent;
import de.selviro.wifo2.iop.eventing.event.support.impl.PluginAddedEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IDeviceID;
import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.ILocalServiceID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.plugin.IPlugin;
import de.selviro.wifo2.iop.repository.IRepository;
import de.selviro.wifo2.iop.repository.Repository;
import de.selviro.wifo2.iop.repository.coordination.ICoordinationResponse;
import de.selviro.wifo2.iop.repository.coordination.IMessageCoordination;
import de.selviro.wifo2.iop.repository.coordination.MessageCoordination;
import de.selviro.wifo2.iop.repository.support.WSDLHandler;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;
import de.selviro.wifo2.iop.service.IGlobalServiceDescription;
import de.selviro.wifo2.iop.service.ILocalServiceDescription;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.ICall;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;
import de.selviro.wifo2.iop.util.datastructure.Queue;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Main class to process events coming from plugins and system and decides depending on the event what needs to be done. Also responsible for writing entries
 * into the mapping table. Mediator also references the repository and the mapping.
 */
public class Mediator implements IMediator, Runnable {

	// Attributes
	private ISystemID mSystemID; // The SystemID assigned by the IoP System
	/**
	 * Stays null until setSystemID is called. addPlugin, getServices and every event handler
	 * dereference it, so the system ID must be set before plugins are added or events arrive.
	 */
	private IMapping mMapping; // The mapping table
	/**
	 * Set only through setSystemQueue. Some paths check it for null, but the registration,
	 * deregistration and device-deregistration paths and admin type 15 enqueue on it directly.
	 */
	private IEnqueue mSystem; // Reference to the enqueueable object of the middleware

	/*
	 * A mapping from all registered plugins to their corresponding event queues,
	 * to be able to forward responses etc., for which the target is not identifiable 
	 */
	private Hashtable<IPluginID, IEnqueue> mPluginMap;
	private Queue<IEvent> mEventQueue; // The events waiting to be processed by mediator

	/**
	 * Plugins are only ever appended. Stopping a plugin leaves it here and leaves its queue in
	 * mPluginMap.
	 */
	private Vector<IPlugin> mPlugins = new Vector<IPlugin>(); // Registered plugins

	//Thread for processing events in the queue
	private Thread mThread;

	// The dispatcher used in the underlying middleware provided by an organisation
	private EventDispatcher mDispatcher;

	//The repository
	private IRepository mRepository;

	//The message coordinator
	private IMessageCoordination mCoordination;


	public Mediator() {
		mRepository = new Repository();
		mPluginMap = new Hashtable<IPluginID, IEnqueue>();
		mEventQueue = new Queue<IEvent>();

		mDispatcher = new EventDispatcher();
		mCoordination = new MessageCoordination(mRepository);

		// A Thread can be started only once. Calling start a second time throws
		// IllegalThreadStateException, because mThread is reused whenever it is not null.
		mThread = new Thread(this);
		
		// Initialize services marked as extern
		WSDLHandler.getInstance().parseWSDLFiles(mRepository);
		WSDLHandler.getInstance().parseServiceDescriptions(this);
	}

	// Methods
	@Override
	public void enqueue(final IEvent event) {
		mEventQueue.enqueue(event);
	}

	@Override
	public void start() {
		if (mThread == null) {
			mThread = new Thread(this);
		}
		mThread.start();
	}

	/**
	 * Method where the events are processed.
	 */
	@Override
	public void run() {
		// This loop never exits. An interrupt during the sleep is printed and polling continues,
		// so interrupting the thread does not stop the mediator.
		while (true) {
			if (!mEventQueue.isEmpty()) {
				// Events are handled one at a time in dequeue order on this thread only. A source
				// type other than plugin, system or admin matches no case and the event is
				// dropped.
				IEvent event = mEventQueue.dequeue();
				// Source types: 3 = plugin, 4 = system, 5 = administration
				switch (event.getSource().getType()) {
				case IID.ID_PLUGIN:
					processFromPlugin(event);
					break;
				case IID.ID_SYSTEM:
					processFromSystem(event);
					break;
				case IID.ID_ADMIN:
					processFromAdmin(event);
					break;
				}

			} else {
				try {
					// Polls every 1 ms while the queue is empty instead of blocking.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void addPlugin(final IPlugin plugin, final IEnqueue queue) {
		// The queue is mapped before the plugin is announced and started, so events routed to the
		// plugin once it is running find its queue.
		mPluginMap.put(plugin.getID(), queue);
		mMapping.addPlugin(plugin.getID());
		mPlugins.addElement(plugin);
		mDispatcher.dispatch(new PluginAddedEvent(plugin.getID()));
		plugin.start();
	}

	@Override
	public void setSystemQueue(final IEnqueue queue) {
		mSystem = queue;
	}

	@Override
	public void setSystemID(final ISystemID systemID) {
		mSystemID = systemID;
		// Each call builds a new Mapping with the new system ID, replacing the mapping object used
		// so far.
		mMapping = new Mapping(mSystemID, mRepository);
		if (mCoordination != null) {
			mCoordination.setSystemID(mSystemID);
		}
	}

	@Override
	public IMapping getMapping() {
		return mMapping;
	}

	@Override
	public List<? extends IServiceDescription> getServices(final IComponentID componentID) {
		return mMapping.getServicesForAdvertisement(componentID);
	}

	@Override
	public IRepository getRepository() {
		return mRepository;
	}

	@Override
	public IDynamicRouter<IEvent> getDispatcher() {
		return mDispatcher;
	}

	/**
	 * Decides, what needs to be done with an event from a plugin.
	 * 
	 * @param event
	 *            Event coming from plugin.
	 */
	private void processFromPlugin(final IEvent event) {

		IGlobalServiceDescription globalService;
		switch (event.getType()) {
		case 1:

			/*
			 * 
			 * A plugin registers a service. This service is checked for being an already mapped service and not mapped services are added to the mapping.
			 * 
			 * Please note: Functionality-wise, the difference between a "local service" and a "global service" need to be mentioned. A registration request
			 * of a plugin forces the mapping for organisation-SystemIDs to register the service. Thus, the service is registered at the mapping and encapsulated
			 * in a new, global ServiceDescription with the SystemID of the organisational central unit.
			 * 
			 * 
			 * It must be noted that this service now differs from the service of the same ID in the repository: In the repository entry of the service description,
			 * the originating SystemID is still available.
			 */

			// If the service is not yet in the mapping, it is added to the mapping.

			IRegistrationEvent registrationEvent = (IRegistrationEvent) event;

			// Looks the service up first, so a repeated registration of the same local service
			// from the same plugin adds no second entry and is not announced again.
			globalService = mMapping.getGlobalService((ILocalServiceID) registrationEvent.getService().getId(), (IPluginID) registrationEvent.getSource(),
					mSystemID);

			if (globalService == null) {
				globalService = mMapping.addEntry((ILocalServiceDescription) registrationEvent.getService(),
						(IPluginID) registrationEvent.getSource());

				// Forward the service registration to all plugins of the middleware
				IEvent regEvent = new RegistrationEvent(mSystemID, globalService);
				// The new global description goes to the system queue first, then to local
				// listeners through the dispatcher.
				mSystem.enqueue(regEvent);
				mDispatcher.dispatch(regEvent);
			}
			
			
			break;
		case 2:
			/*
			 * Similar to the register method above, this method take a service ID (NOT A FULL SERVICE DESCRIPTION) and verifies whether it is from a local or
			 * a global service. Services which are found are forwarded to the mapping and they are removed from the repository.
			 */

			IDeregistrationEvent deregistrationEvent = (IDeregistrationEvent) event;
			globalService = mMapping.getGlobalService((ILocalServiceID) deregistrationEvent.getServiceID(), (IPluginID) deregistrationEvent.getSource(),
					mSystemID);
			if (globalService != null) {
				// The global ID is taken before removeEntry, because the deregistration event
				// still needs it after the entry is gone.
				IGlobalServiceID globalID = (IGlobalServiceID) globalService.getId();
				IEvent deregEvent = new DeregistrationEvent(mSystemID, globalID);
				mSystem.enqueue(deregEvent);
				mMapping.removeEntry(globalID);
				mDispatcher.dispatch(deregEvent);
			}

			break;
		case 4:

			DeviceDeregistrationEvent deviceDeregistrationEvent = (DeviceDeregistrationEvent) event;
			// One deregistration event is sent for each removed service ID. If the list is empty,
			// nothing is sent.
			List<? extends IServiceID> removedServices = mMapping.removeEntries(mSystemID, (IPluginID) deviceDeregistrationEvent.getSource(),
					(IDeviceID) deviceDeregistrationEvent.getDeviceID());

			for (IServiceID id : removedServices) {
				IDeregistrationEvent deregEvent = new DeregistrationEvent(mSystemID, id);
				mSystem.enqueue(deregEvent);
				mDispatcher.dispatch(deregEvent);
			}
			break;
		case 104:

			//This is quite a difficult piece of code as it "translates" from local to global SystemID
			//What one has to keep in mind that a plugin works locally (there is no global SystemID) while the system
			//of an organisation works with the global SystemID

			IApplicationEvent applicationEvent = (IApplicationEvent) event;
			//At this place, local PluginID
			IPluginID pluginID = (IPluginID) event.getSource();
			//At this place, global SystemID
			IGlobalServiceID globalTargetID = mMapping.getGlobalID(pluginID, ((IServiceID) applicationEvent.getTargetID()).getObjectID());

			//At this place, for now a global ID, but source can be local
			IGlobalServiceID globalSourceID = (IGlobalServiceID) mMapping.getGlobalService((ILocalServiceID) applicationEvent.getSourceID(), pluginID,
					mSystemID).getId();

			IEvent forwardEvent = null;

			// Translates from this plugin's call signature (the first argument) to the
			// plugin-neutral form. One call may become several, and each one is forwarded
			// separately.
			List<ICall> calls = mRepository.translateCall(pluginID.getPluginName(), null, applicationEvent.getCall());

			//Event should be processed by the plugin of the organisation itself (SystemID)
			if (globalTargetID.getSystemID().equals(mSystemID)) {
				for (ICall c : calls) {
					//Correct the calls of the event
					IEvent midEvent = new ApplicationEvent(null, event.getID(), globalSourceID, globalTargetID, c);
					mCoordination.processEvent(midEvent);

					List<ICall> callsT = mRepository.translateCall(null, globalTargetID.getPluginID().getPluginName(), c);

					ILocalServiceDescription localTarget = mMapping.getLocalService(globalTargetID.getPluginID(), globalTargetID);
					// The source ID is resolved in the target plugin's local view, so the
					// receiving plugin sees local IDs only.
					ILocalServiceDescription localSource = mMapping.getLocalService(globalTargetID.getPluginID(), globalSourceID);

					for (ICall cc : callsT) {
						//Correct the calls of the event
						forwardEvent = new ApplicationEvent(mSystemID, applicationEvent.getID(), localSource.getId(), localTarget.getId(), cc);
						mCoordination.processEvent(forwardEvent);

						//Enqueue the event in correct queue
						if (globalTargetID != null) {
							IEnqueue plugin = mPluginMap.get(globalTargetID.getPluginID());
							// If the target plugin has no registered queue, the event is dropped
							// after coordination has already seen it.
							if (plugin != null) {
								plugin.enqueue(forwardEvent);
							}
						}
					}
				}
			}
			//Event should be processed in another system (global SystemID)
			else {
				for (ICall c : calls) {
					// For a target in another system, the call keeps its global IDs and is stamped
					// with this system ID. It is dropped if no system queue is set.
					forwardEvent = new ApplicationEvent(mSystemID, applicationEvent.getID(), globalSourceID, globalTargetID, c);
					mCoordination.processEvent(forwardEvent);

					if (mSystem != null) {
						mSystem.enqueue(forwardEvent);
					}
				}
			}
			break;
		case 204:

			//This is quite a difficult piece of code as it "translates" from local to global SystemID
			//What one has to keep in mind that a plugin works locally (there is no global SystemID) while the system
			//of an organisation works with the global SystemID

			IApplicationResponseEvent responseEvent = (IApplicationResponseEvent) event;
			//At this place, local PluginID
			pluginID = (IPluginID) event.getSource();
			//At this place, global SystemID
			globalTargetID = mMapping.getGlobalID(pluginID, ((IServiceID) responseEvent.getTargetID()).getObjectID());

			//At this place, for now a global ID, but source can be local
			globalSourceID = (IGlobalServiceID) mMapping.getGlobalService((ILocalServiceID) responseEvent.getSourceID(), pluginID, mSystemID).getId();

			//Check validity of the call
			ICoordinationResponse result = mCoordination.processEvent(event);
			if (!result.isValid()) {

				System.err.println("Unexpected application message: " + event);
				break;
			}

			//Reference the right valid call signature
			ICall call = new Call(((String) ((List) result.getResult()).get(0)), responseEvent.getResponse().getParameters(), null);

			//Translate the valid call to a signature demanded by the plugin
			calls = mRepository.translateCall(pluginID.getPluginName(), null, call);

			// Only the first translated call is used. Extra calls are logged and ignored, and an
			// empty list throws IndexOutOfBoundsException at the next line.
			if (calls.size() > 1) {
				System.err.println("SIZE > 1: SHOULD NEVER OCCUR");
			}
			
			ICall response = calls.get(0);

			forwardEvent = null;


			IEvent midEvent = new ApplicationResponseEvent(null, event.getID(), null, null, calls.get(0));
			mCoordination.processEvent(midEvent);

			if (globalTargetID.getSystemID().equals(mSystemID)) {

				//Retrieve closest service description of target
				ILocalServiceDescription localTarget = mMapping.getLocalService(globalTargetID.getPluginID(), globalTargetID);
				//Retrieve closest service description of source
				ILocalServiceDescription localSource = mMapping.getLocalService(globalTargetID.getPluginID(), globalSourceID);

				//Correct the calls of the event
				call = new Call(calls.get(0).getSignature(), calls.get(0).getParameters(), null);

				// Second translation, from the neutral form into the target plugin's signature.
				calls = mRepository.translateCall(null, globalTargetID.getPluginID().getPluginName(), call);

				if (calls.size() > 1) {
					System.err.println("SIZE > 1: SHOULD NEVER OCCUR");
				}

				response = calls.get(0);

				forwardEvent = new ApplicationResponseEvent(mSystemID, responseEvent.getID(), localSource.getId(), localTarget.getId(), response);
				mCoordination.processEvent(forwardEvent);


				//Retrieve right plugin and enqueue
				if (globalTargetID != null) {
					IEnqueue plugin = mPluginMap.get(globalTargetID.getPluginID());
					if (plugin != null) {
						plugin.enqueue(forwardEvent);
					}
				}
			} else {
				//Note that in this case we cannot verify the event
				forwardEvent = new ApplicationResponseEvent(mSystemID, responseEvent.getID(), globalSourceID, globalTargetID, response);
				mCoordination.processEvent(forwardEvent);

				if (mSystem != null) {
					mSystem.enqueue(forwardEvent);
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Processes all events received from the middleware of the initiating organisation. This is also the place where dynamic registrations (runtime) can be
	 * processed.
	 * 
	 * @param event
	 *            Coming from the middleware of an organisation
	 */
	private void processFromSystem(final IEvent event) {

		switch (event.getType()) {
		case 1:
			/*
			 * A global service description (which contains also the global SystemID) is registered at the mapping and repository.
			 */
			IRegistrationEvent registrationEvent = (IRegistrationEvent) event;
			// Only local listeners are notified through the dispatcher. Unlike a registration
			// coming from a plugin, nothing is enqueued to mSystem here.
			mMapping.addEntry((IGlobalServiceDescription) registrationEvent.getService());
			mDispatcher.dispatch(registrationEvent);
			break;

		case 2:

			/*
			 * A deregistration event contains only an ID of a certain service. Thus this service is removed from the mapping and repository.
			 */

			IDeregistrationEvent deregistrationEvent = (IDeregistrationEvent) event;
			mMapping.removeEntry((IGlobalServiceID) deregistrationEvent.getServiceID());
			mDispatcher.dispatch(deregistrationEvent);
			break;

		case 4:
			/*
			 * A device deregistration event contains a SystemID. The SystemID is used to delete all dependent organisational services.
			 */

			DeviceDeregistrationEvent deviceDeregistrationEvent = (DeviceDeregistrationEvent) event;
			// The device ID is treated as a system ID, and every global service of that system is
			// removed and announced as deregistered.
			List<? extends IServiceDescription> removeServices = mMapping.getGlobalServices((ISystemID) deviceDeregistrationEvent.getDeviceID());

			for (IServiceDescription s : removeServices) {
				mMapping.removeEntry((IGlobalServiceID) s.getId());
				IDeregistrationEvent deregEvent = new DeregistrationEvent(mSystemID, s.getId());
				mSystem.enqueue(deregEvent);
				mDispatcher.dispatch(deregEvent);
			}
			break;

		case 104:
			//This event comes from the middleware -> Processed internally
			//Check validity of the event
			mCoordination.processEvent(event);

			/*
			 * An application event originating from a different system. It must noted that even though it is checked for correctness, the middleware replies
			 * only by a message, containing local Service IDs, i.e. no global SystemIDs.
			 */
			IApplicationEvent applicationEvent = (IApplicationEvent) event;

			//At this place, global SystemID
			IGlobalServiceID globalID = (IGlobalServiceID) applicationEvent.getTargetID();

			//Get local PluginID
			IPluginID pluginID = globalID.getPluginID();

			//Get local Source ID
			ILocalServiceDescription localSource = mMapping.getLocalService(pluginID, (IGlobalServiceID) applicationEvent.getSourceID());
			IServiceID source = localSource.getId();

			//Get local Target ID
			ILocalServiceDescription localTarget = mMapping.getLocalService(pluginID, (IGlobalServiceID) applicationEvent.getTargetID());
			IServiceID target = localTarget.getId();

			//Translate call according to plugin demand
			List<ICall> calls = mRepository.translateCall(null, pluginID.getPluginName(), applicationEvent.getCall());

			//As the event "arrived" in the first place in this system, the middleware should forward it correctly.
			//, however a small addition with regarding to the ServiceID needs to be made.
			for (ICall c : calls) {
				// The original remote source is kept on the forwarded event, whereas the plugin
				// paths stamp mSystemID.
				IEvent forwardEvent = new ApplicationEvent(applicationEvent.getSource(), applicationEvent.getID(), source, target, c);
				mCoordination.processEvent(forwardEvent);

				//Enqueue correct plugin
				IEnqueue plugin = mPluginMap.get(pluginID);
				if (plugin != null) {
					plugin.enqueue(forwardEvent);
				}
			}
			break;

		case 204:
			//This event comes from the middleware -> Processed internally
			IApplicationResponseEvent responseEvent = (IApplicationResponseEvent) event;

			//Check validity of response
			ICoordinationResponse result = mCoordination.processEvent(event);
			if (!result.isValid()) {
				System.err.println("Unexpected application message: " + event);
				break;
			}

			/*
			 * An application event originating from a different system. It must noted that even though it is checked for correctness, the middleware replies
			 * only by a message, containing local Service IDs, i.e. no global SystemIDs.
			 */

			//At this place, global SystemID
			globalID = (IGlobalServiceID) responseEvent.getTargetID();

			//Get local PluginID
			pluginID = globalID.getPluginID();

			//Get local Source ID
			localSource = mMapping.getLocalService(pluginID, (IGlobalServiceID) responseEvent.getSourceID());
			source = localSource.getId();

			//Get local Target ID
			localTarget = mMapping.getLocalService(pluginID, (IGlobalServiceID) responseEvent.getTargetID());

			target = localTarget.getId();

			//Reference the right valid call signature
			ICall call = new Call(((String) ((List) result.getResult()).get(0)), responseEvent.getResponse().getParameters(), null);

			//Translate the valid call to a signature demanded by the plugin
			calls = mRepository.translateCall(null, pluginID.getPluginName(), call);

			if (calls.size() > 1) {
				// Only the first translated call is forwarded, and an empty list throws at the
				// next line.
				System.out.println("SIZE > 1");
			}

			ICall response = calls.get(0);


			//As the event "arrived" in the first place in this system, the middleware should forward it correctly.
			//, however a small addition with regarding to the ServiceID needs to be made.
			IEvent forwardEvent = new ApplicationResponseEvent(responseEvent.getSource(), responseEvent.getID(), source, target, response);
			mCoordination.processEvent(forwardEvent);

			//Enqueue correct plugin
			IEnqueue plugin = mPluginMap.get(pluginID);
			if (plugin != null) {
				plugin.enqueue(forwardEvent);
			}
			break;
		case 15:
			IServiceDesc description = ((IServiceDescriptionAddedEvent) event).getDescription();

			//Save WSDL file
			if (WSDLHandler.getInstance().writeWSDLFile(description)) {
				WSDLHandler.getInstance().parseWSDLFile(mRepository, description.getMiddleware(), description.getName());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Processes all events received from the corresponding administrative units.
	 * 
	 * @param event
	 *            Coming from the administrative units
	 */
	private void processFromAdmin(final IEvent event) {

		switch (event.getType()) {
		case 104:

			IApplicationEvent applicationEvent = (IApplicationEvent) event;
			// get the target system id
			IComponentID tgtID = ((IGlobalServiceID) applicationEvent.getTargetID()).getSystemID();
			// if this system is the target
			if (tgtID.equals(mSystemID)) {

				//At this place, global SystemID
				IGlobalServiceID globalID = (IGlobalServiceID) applicationEvent.getTargetID();

				//Get local PluginID
				IPluginID pluginID = globalID.getPluginID();

				//Get local Source ID
				ILocalServiceDescription localSource = mMapping.getLocalService(pluginID, (IGlobalServiceID) applicationEvent.getSourceID());
				IServiceID source = localSource.getId();

				//Get local Target ID
				ILocalServiceDescription localTarget = mMapping.getLocalService(pluginID, (IGlobalServiceID) applicationEvent.getTargetID());

				IServiceID target = localTarget.getId();

				//Translate call according to plugin demand
				List<ICall> calls = mRepository.translateCall(null, pluginID.getPluginName(), applicationEvent.getCall());

				//As the event "arrived" in the first place in this system, the middleware should forward it correctly.
				//, however a small addition with regarding to the ServiceID needs to be made.
				for (ICall c : calls) {
					// Calls from the admin side are handed to the plugin queue without passing
					// through mCoordination.
					IEvent forwardEvent = new ApplicationEvent(mSystemID, applicationEvent.getID(), source, target, c);

					//Enqueue correct plugin
					IEnqueue plugin = mPluginMap.get(pluginID);
					if (plugin != null) {
						plugin.enqueue(forwardEvent);
					}
				}
			}
			// if this system is not the target
			else {
				// enqueue the event to the system queue
				IApplicationEvent forwardEvent = new ApplicationEvent(mSystemID, applicationEvent.getID(), (IServiceID) applicationEvent.getSourceID(),
						(IServiceID) applicationEvent.getTargetID(), applicationEvent.getCall());
				if (mSystem != null) {
					mSystem.enqueue(forwardEvent);
				}
			}
			break;
		case 15:
			// Service descriptions from the admin side are passed to the system queue. The WSDL is
			// written only when the event is handled as coming from the system.
			mSystem.enqueue(event);
			break;

		case 13:
			IPluginID pluginID = ((IPluginStoppedEvent) event).getPluginID();
			Iterator<IPlugin> iterator = mPlugins.iterator();
			// Only the first plugin with a matching ID is stopped, and return leaves the method.
			// An unknown ID is ignored.
			while (iterator.hasNext()) {
				IPlugin p = iterator.next();
				if (p.getID().equals(pluginID)) {
					p.stop();
					return;
				}
			}
			break;
		case 12:
			pluginID = ((IPluginStartedEvent) event).getPluginID();
			iterator = mPlugins.iterator();
			// Only the first plugin with a matching ID is started. An unknown ID is ignored.
			while (iterator.hasNext()) {
				IPlugin p = iterator.next();
				if (p.getID().equals(pluginID)) {
					p.start();
					return;
				}
			}
			break;
		default:
			break;
		}
	}
}
