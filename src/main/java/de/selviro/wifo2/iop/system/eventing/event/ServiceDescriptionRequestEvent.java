/*
 * Directed event of type 16 that asks a target endpoint for service descriptions named by a list
 * of strings. Each instance takes the next value of a class-wide counter as its number, and the
 * source and target endpoint ids are returned through the directed-event getters.
 */
package de.selviro.wifo2.iop.system.eventing.event;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionRequestEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IID;

import java.util.List;

/**
 * The event that carries a service description request.
 *
 */
@SuppressWarnings("javadoc")
public class ServiceDescriptionRequestEvent extends Event implements IServiceDescriptionRequestEvent
{
    private static final long serialVersionUID = 5804721598862350907L;

    private IEndpointID mSourceID;
    private IEndpointID mTargetID;

    /**
     * Shared by all instances and starting at 0, so the first request gets 0, the second 1, and so
     * on.
     */
    private static int counter = 0;

    /**
     * The caller's list is kept by reference and returned as is by getDescriptions.
     */
    private List<String> mDescriptions;

    public ServiceDescriptionRequestEvent(IComponentID source, IEndpointID sourceID, IEndpointID targetID, List<String> descriptions)
    {
        // The counter is read before it is incremented, which is why numbering starts at 0 rather
        // than 1.
        super(16, counter, source);
        counter++;
        this.mDescriptions = descriptions;
        this.mSourceID = sourceID;
        this.mTargetID = targetID;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionRequestEvent#getDescriptions()
     */
    @Override
    public List<String> getDescriptions()
    {
        return mDescriptions;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IDirectedEvent#getSourceID()
     */
    @Override
    public IID getSourceID()
    {
        return this.mSourceID;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IDirectedEvent#getTargetID()
     */
    @Override
    public IID getTargetID()
    {
        return this.mTargetID;
    }
}
