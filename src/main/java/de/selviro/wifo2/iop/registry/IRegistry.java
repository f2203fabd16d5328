package de.selviro.wifo2.iop.registry;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.List;

/**
 * Service store that is also an event channel, so registration and deregistration events can be
 * dispatched straight into it.
 */
public interface IRegistry extends IChannel<Event> {

    boolean containsId(IID id);

    void addService(IServiceDescription service);

    /**
     * Returns whether an entry for the id existed and was removed.
     */
    boolean removeService(IID id);

    IServiceDescription getService(IID id);

    /**
     * Returns a list of all stored service descriptions. The call of this method should be performed in a synchronized
     * block, since there may occur changes in the list while reading the elements. Changes in the list during the
     * execution of this method may result in errors.
     * The returned list is empty if there are no services stored within the registry.
     *
     * @return <code>List</code> including all services.
     */
    List<? extends IServiceDescription> getServices();
}
