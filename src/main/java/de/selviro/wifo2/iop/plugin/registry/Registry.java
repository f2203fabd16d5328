package de.selviro.wifo2.iop.plugin.registry;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.event.essential.IDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.ILocalServiceID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.registry.IRegistry;
import de.selviro.wifo2.iop.service.ILocalServiceDescription;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements a service registry that is responsible for handling a vast amount of <code>IServiceDescription</code>
 * objects. It contains mechanisms to add, delete and to get services as well as methods for handling registration and
 * deregistration events. For this, it implements the <code>IChannel</code> interface to be integrated in the event
 * handling cycle.
 */
public class Registry implements IRegistry, IChannel<Event> {

    private IEnqueue mQueue;
    private IPluginID mPluginID;

    /**
     * Main service registry that stores all services.
     */
    private HashMap<ILocalServiceID, ILocalServiceDescription> mServiceRegistry;

    /**
     * Creates a new instance of the service registry and initializes its attributes, especially the
     * <code>HashMap</code> for containing services, which also serves as the synchronization object.
     */
    public Registry(IEnqueue queue, IPluginID pluginID) {
        mQueue = queue;
        mPluginID = pluginID;
        // This map is both the store and the lock. Every read and write below synchronizes on it,
        // so the field must never be reassigned.
        mServiceRegistry = new HashMap<ILocalServiceID, ILocalServiceDescription>();
    }


    @Override
    public boolean containsId(IID id) {
        synchronized (mServiceRegistry) {
            // Keys are ILocalServiceID, so a lookup only matches through equals on the id passed
            // in.
            return mServiceRegistry.containsKey(id);
        }
    }

    @Override
    public boolean removeService(IID id) {
        synchronized (mServiceRegistry) {
            // Stored values are never null because addService dereferences the service first. A
            // non-null result therefore means an entry really was removed.
            Object s = mServiceRegistry.remove(id);
            return s != null;
        }
    }

    @Override
    public IServiceDescription getService(IID id) {
        synchronized (mServiceRegistry) {
            return mServiceRegistry.get(id);
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("--- ServiceRegistry ---\n");
        // Only the iteration is held under the lock, since a HashMap iterator fails if the map
        // changes during the loop.
        synchronized (mServiceRegistry) {
            for (Map.Entry<ILocalServiceID, ILocalServiceDescription> e : mServiceRegistry.entrySet()) {
                sb.append("\t\t\t\t\t\t" + e.getKey() + " : " + e.getValue() + "\n");
            }
        }
        return sb.toString();
    }

    /**
     * Dispatches incoming events: registrations (type 1), deregistrations (type 2) and
     * device deregistrations (type 4).
     *
     * @param event incoming in-events
     */
    @Override
    public void dispatch(Event event) {
        // Only types 1, 2 and 4 are handled. Any other event type is ignored.
        if (event.getType() == 1) {
            addService(((IRegistrationEvent) event).getService());
        }
        else if (event.getType() == 2) {
            removeService(((IDeregistrationEvent) event).getServiceID());
        }
        else if (event.getType() == 4) {

            // getServices returns a snapshot copy, so this loop holds no lock and concurrent
            // changes cannot disturb it. The unchecked cast holds because addService only stores
            // ILocalServiceDescription values.
            List<ILocalServiceDescription> services = (List<ILocalServiceDescription>) getServices();

            // Matching services are not removed here. Each one gets a deregistration event on the
            // queue, and removal happens when that type-2 event is dispatched.
            for(ILocalServiceDescription s : services){
                if(((ILocalServiceID) s.getId()).getDeviceID().equals(((DeviceDeregistrationEvent) event).getDeviceID())){
                    // create the event
                    IDeregistrationEvent deregistrationEvent = new DeregistrationEvent(mPluginID, s.getId());

                    // enqueue the event
                    mQueue.enqueue(deregistrationEvent);
                }
            }
        }
    }

    /**
     * Adding services into the registry
     *
     * @param service description of the service that should be stored in the registry
     */
    @Override
    public void addService(IServiceDescription service) {
        synchronized (mServiceRegistry) {
            // A service with an existing id replaces the old entry. A non-local id or description
            // fails with ClassCastException.
            mServiceRegistry.put((ILocalServiceID) service.getId(), (ILocalServiceDescription) service);
        }
    }

    @Override
    public List<? extends IServiceDescription> getServices() {
        Object[] values;
        synchronized (mServiceRegistry) {
            // The values are copied under the lock and the list is built outside it. Later adds or
            // removes never affect the returned list, and callers may modify it.
            values = mServiceRegistry.values().toArray();
        }
        List<IServiceDescription> services = new ArrayList<IServiceDescription>();
        for (Object s : values) {
            services.add((IServiceDescription) s);
        }
        return services;
    }
}
