/*
 * Keeps a table of TCP client connections keyed by endpoint id and acts as the event channel
 * between the local system and those connections. dispatch reacts to device registration and
 * deregistration events by opening and announcing, or removing, the connection for that device.
 * send derives a target endpoint from the event and writes the event to every connection for it,
 * opening one on demand. receive hands incoming events to the system queue unless this system sent
 * them. The connection table is the state shared by all of these, and each new connection is built
 * with this manager as its first argument.
 */
package de.selviro.wifo2.iop.system.connection;

import de.selviro.wifo2.iop.connection.ConnectionTable;
import de.selviro.wifo2.iop.connection.IConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.connection.IConnectionTable;
import de.selviro.wifo2.iop.connection.impl.TCPClientConnection;
import de.selviro.wifo2.iop.eventing.IChannel;
import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.AnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.functions.routing.IRouting;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.system.IEnqueue;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.util.List;

/**
 * Responsible for connections.
 * 
 */
public class ConnectionManager implements IConnectionManager, IChannel<IEvent>
{
    /**
     * Created empty by the constructor; every addition and removal made here goes through
     * addConnection or deleteConnection.
     */
    private IConnectionTable mConnections;
    /**
     * May be null, in which case receive drops every incoming event.
     */
    private IEnqueue mQueue;
    private IMessageHandler mMessageHandler;

    /**
     * This system's own id: send skips targets equal to it, receive drops events whose source
     * equals it, and each announcement is built with it.
     */
    private ISystemID mSystemID;

    private IRouting mRouting;

    /**
     * Constructs a <code>ConnectionManager</code>.
     * 
     * @param queue The queue where incoming events are put into after processing the network message they are arriving in
     * @param systemID The SystemID
     * @param messageHandler The message handler
     */
    public ConnectionManager(IEnqueue queue, ISystemID systemID, IMessageHandler messageHandler)
    {
        this.mQueue = queue;
        this.mConnections = new ConnectionTable();
        this.mMessageHandler = messageHandler;

        this.mSystemID = systemID;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.connection.IConnectionManager#getMessageHandler()
     */
    @Override
    public IMessageHandler getMessageHandler()
    {
        return mMessageHandler;
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IChannel#dispatch(de.selviro.wifo2.iop.eventing.IEvent)
     */
    @Override
    public void dispatch(IEvent event)
    {
        int type = event.getType();
        switch (type)
        {
            // device registration
            case 3:
            {
                // The device id is cast to ISystemID, so a registration carrying another kind of
                // id fails with a ClassCastException.
                ISystemID id = (ISystemID) ((DeviceRegistrationEvent) event).getDeviceID();
                // A connection is opened only when the table returns null for this device, so a
                // repeated registration for a device already in the table does nothing.
                if (getConnections(id) == null)
                {
                    IConnection connection = new TCPClientConnection(this, id.getLocation().getAddress(), id.getLocation().getPort());
                    // The connection is started and the announcement sent on it before it is
                    // entered in the table, so the announcement is the first event it carries.
                    connection.start();

                    connection.send(new AnnouncementEvent(null, mSystemID, null, -1L));

                    addConnection(id, connection);
                }
                break;
            }
            // device deregistration
            case 4:
            {
                ISystemID id = (ISystemID) ((DeviceDeregistrationEvent) event).getDeviceID();
                // Deregistering a device with no table entry does nothing; the one-argument delete
                // is used, so no close flag is passed.
                if (getConnections(id) != null)
                {
                    deleteConnection(id);
                }
                break;
            }
            // Every other event type is ignored.
            default:
        }
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IChannel#send(de.selviro.wifo2.iop.eventing.IEvent)
     */
    @Override
    public void send(IEvent event)
    {
        IEndpointID target = null;

        int type = event.getType();
        if (IDirectedEvent.class.isAssignableFrom(event.getClass()))
        {
            // Directed events go to the endpoint part of their target id, except route events,
            // which go to their next hop instead.
            target = ((IDirectedEvent) event).getTargetID().getEndpoint();

            // route events go to the next hop instead of the final target
            if (type == 7)
                target = ((IRouteEvent) event).getNextHop();
        }
        else if (type == 102)
        {
            // Undirected events of type 102 go to the fixed id named "advertisement"; all other
            // undirected events go to ConnectionTable.ALL.
            target = new SystemID("advertisement", null);
        }
        else
        {
            target = new SystemID(ConnectionTable.ALL, null);
        }

        if (target != null)
        {
            // Nothing is sent when the target is this system itself.
            if (target.equals(mSystemID)) return;

            List<IConnection> connections = mConnections.getConnection(target);
            // With no connection for the target, one is opened to the target's location,
            // registered, added to the local list, started and announced, so the loop below then
            // sends the event over it. Example: a directed event for a system with no table entry
            // yields one new connection that carries the announcement first and then the event.
            if (connections.isEmpty())
            {
                IConnection connection = new TCPClientConnection(this, target.getLocation().getAddress(), target.getLocation().getPort());
                addConnection(target, connection);
                connections.add(connection);
                connection.start();

                connection.send(new AnnouncementEvent(null, mSystemID, null, -1L));
            }

            for (IConnection c : connections)
            {
                c.send(event);
            }
        }
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.eventing.IChannel#receive(java.lang.Object)
     */
    @Override
    public void receive(IEvent data)
    {
        // Events reach the queue only when a queue exists and their source differs from this
        // system, so events that this system sent and gets back are dropped.
        if (mQueue != null && !(mSystemID.equals(data.getSource()))) this.mQueue.enqueue(data);
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.connection.IConnectionManager#addConnection(de.selviro.wifo2.iop.identifier.IEndpointID, de.selviro.wifo2.iop.connection.IConnection)
     */
    @Override
    public void addConnection(IEndpointID id, IConnection connection)
    {
        // Entries are stored under the id's ID part together with the text form of its location.
        mConnections.addEntry(id.getID(), id.getLocation().toString(), connection);
    }

    /**
     * Deletes a <code>IConnection</code> from the <code>IConnectionTable</code>
     * 
     * @param id The <code>IID</code> where the connection is linked to
     */
    @Override
    public void deleteConnection(IEndpointID id)
    {
        // Removal is keyed by the ID part alone, not by the location.
        mConnections.deleteEntry(id.getID());
    }

    /**
     * Deletes an <code>IConnection</code> from the <code>IConnectionTable</code>
     * 
     * @param id The <code>IID</code> where the connection is linked to
     * @param close <code>true</code> to close the connection
     */
    public void deleteConnection(IEndpointID id, boolean close)
    {
        // Same as the one-argument delete, except that the close flag is passed on to the table.
        mConnections.deleteEntry(id.getID(), close);
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.connection.IConnectionManager#getConnections(de.selviro.wifo2.iop.identifier.IEndpointID)
     */
    @Override
    public List<IConnection> getConnections(IEndpointID id)
    {
        return mConnections.getConnection(id);
    }

    /* (non-Javadoc)
     * @see de.selviro.wifo2.iop.connection.IConnectionManager#setRouting(de.selviro.wifo2.iop.functions.routing.IRouting)
     */
    @Override
    public void setRouting(IRouting routing)
    {
        this.mRouting = routing;
    }
}
