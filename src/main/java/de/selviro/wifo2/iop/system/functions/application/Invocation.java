/*
 * Decides where application requests and responses go next. dispatch passes type 104 to invoke and
 * type 204 to processResponse. Both take the system part of the event's global service target and
 * compare it with this system's id. On a match the event is handed to the local mediator;
 * otherwise it is wrapped in a RouteEvent with the original source and put on the system queue.
 */
package de.selviro.wifo2.iop.system.functions.application;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.RouteEvent;
import de.selviro.wifo2.iop.functions.application.IInvocation;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.system.IEnqueue;

/**
 * The core of invocation control, which handles the flow
 * of service invocation requests.
 *
 */
public class Invocation implements IInvocation
{
    private ISystemID mSystemID;
    private IEnqueue mQueue;

    /**
     * Receives every request or response whose target system is this one.
     */
    private IMediator mMediator;
    private IConnectionManager mConnectionManager;

    public Invocation(IEnqueue queue, ISystemID systemID, IMediator mediator, IConnectionManager connectionManager)
    {
        this.mQueue = queue;
        this.mSystemID = systemID;
        this.mMediator = mediator;
        this.mConnectionManager = connectionManager;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IChannel#dispatch(de.selviro.wifo2.iop.eventing.IEvent)
     */
    @Override
    public void dispatch(IEvent event)
    {
        // Types other than 104 and 204 fall to the empty default and are dropped.
        int type = event.getType();
        switch (type)
        {
            // application event
            case 104:
            {
                invoke(event);
                break;
            }
            // application response event
            case 204:
            {
                processResponse(event);
                break;
            }
            default:
        }
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.functions.application.IInvocation#invoke(de.selviro.wifo2.iop.eventing.IEvent)
     */
    @Override
    public void invoke(IEvent event)
    {
        // The cast assumes a 104 event implements IApplicationEvent; any other class fails with a
        // ClassCastException.
        IApplicationEvent applicationEvent = ((IApplicationEvent) event);
        IComponentID srcID = applicationEvent.getSource();
        // Only the system part of the target is compared, so the service part plays no role in the
        // choice.
        IComponentID tgtID = ((IGlobalServiceID) applicationEvent.getTargetID()).getSystemID();

        // Example: a request whose target service lives on this system goes to the mediator, while
        // one for another system becomes a route event on the queue.
        if (tgtID.equals(this.mSystemID)) mMediator.enqueue(event);
        else
        {
            // Only the source and the wrapped event are given; the other arguments are -1 or null.
            IRouteEvent routeEvent = new RouteEvent(-1, srcID, -1, -1, null, null, applicationEvent);
            mQueue.enqueue(routeEvent);
        }
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.functions.application.IInvocation#processResponse(de.selviro.wifo2.iop.eventing.IEvent)
     */
    @Override
    public void processResponse(IEvent event)
    {
        IApplicationResponseEvent responseEvent = (IApplicationResponseEvent) event;
        IComponentID srcID = responseEvent.getSource();
        IComponentID tgtID = ((IGlobalServiceID) responseEvent.getTargetID()).getSystemID();

        // Same local-or-route choice as invoke, applied to responses, which must implement
        // IApplicationResponseEvent.
        if (tgtID.equals(this.mSystemID))
        {
            mMediator.enqueue(event);
        }
        else
        {
            IRouteEvent routeEvent = new RouteEvent(-1, srcID, -1, -1, null, null, responseEvent);
            this.mQueue.enqueue(routeEvent);
        }
    }
}
