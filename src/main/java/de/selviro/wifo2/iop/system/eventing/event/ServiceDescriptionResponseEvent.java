/*
 * Directed event of type 17 that returns service descriptions as a Vector from a source endpoint
 * to a target endpoint. Unlike the request event it keeps no counter: its number comes from the
 * caller, so a response can carry the same number its request got.
 */
package de.selviro.wifo2.iop.system.eventing.event;

import de.selviro.wifo2.iop.eventing.Event;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionResponseEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;

import java.util.Vector;

/**
 * The event that carries the response to a service description request.
 *
 */
@SuppressWarnings("javadoc")
public class ServiceDescriptionResponseEvent extends Event implements IServiceDescriptionResponseEvent
{
    private static final long serialVersionUID = -9085894489397615311L;

    private IEndpointID mSourceID;
    private IEndpointID mTargetID;

    /**
     * The Vector passed to the constructor is kept by reference, not copied.
     */
    private Vector<IServiceDesc> mDescriptions;

    public ServiceDescriptionResponseEvent(Integer id, IComponentID source, IEndpointID sourceID, IEndpointID targetID,
            Vector<IServiceDesc> descriptions)
    {
        // The caller-supplied id becomes the event number in place of a generated one.
        super(17, id, source);
        this.mDescriptions = descriptions;
        this.mSourceID = sourceID;
        this.mTargetID = targetID;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionResponseEvent#getDescriptions()
     */
    @Override
    public Vector<IServiceDesc> getDescriptions()
    {
        // Returns the stored Vector itself, so changes made through it alter this event.
        return this.mDescriptions;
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
