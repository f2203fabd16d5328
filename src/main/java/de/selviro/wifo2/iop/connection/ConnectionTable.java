package de.selviro.wifo2.iop.connection;

import de.selviro.wifo2.iop.identifier.IEndpointID;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The connections of a connection manager, by the ID of the endpoint they lead to. The ID "all" stands for every
 * connection.
 */
public class ConnectionTable implements IConnectionTable {

	/** ID that stands for every connection. */
	public static final String ALL = "all";

	/**
	 * An endpoint may have several connections. The map is only used inside this table's
	 * synchronized methods.
	 */
	private Hashtable<String, List<IConnection>> mConnections = new Hashtable<String, List<IConnection>>();

	/**
	 * Adds a connection.
	 * 
	 * @param uri ID of the endpoint the connection leads to.
	 * @param transport Location of the endpoint (the connection already leads there).
	 * @param connection The connection.
	 */
	@Override
	public synchronized void addEntry(String uri, String transport, IConnection connection) {
		List<IConnection> connections = mConnections.get(uri);
		if (connections == null) {
			// The list is a Vector because getConnection hands out this list itself, and callers
			// use it outside the table's lock.
			connections = new Vector<IConnection>();
			mConnections.put(uri, connections);
		}
		// The same connection added twice is held twice. The transport is not kept.
		connections.add(connection);
	}

	/**
	 * Removes and closes the connections to an endpoint.
	 * 
	 * @param uri ID of the endpoint.
	 */
	@Override
	public void deleteEntry(String uri) {
		deleteEntry(uri, true);
	}

	/**
	 * Removes the connections to an endpoint.
	 * 
	 * @param uri ID of the endpoint.
	 * @param close <code>true</code> to close them
	 */
	@Override
	public synchronized void deleteEntry(String uri, boolean close) {
		// The entry is removed even when close is false; the caller then keeps the connections
		// open itself.
		List<IConnection> connections = mConnections.remove(uri);
		if (connections != null && close) {
			for (IConnection connection : connections) {
				connection.close();
			}
		}
	}

	/**
	 * @return the live list of connections to the endpoint, every connection for "all", a new empty list for an unknown
	 *         endpoint
	 */
	@Override
	public synchronized List<IConnection> getConnection(IEndpointID toEndpointID) {
		// "all" gives a new list, so later changes to the table do not show in it. An endpoint
		// whose ID is "all" is never looked up alone.
		if (ALL.equals(toEndpointID.getID())) {
			List<IConnection> all = new ArrayList<IConnection>();
			for (List<IConnection> connections : mConnections.values()) {
				all.addAll(connections);
			}
			return all;
		}
		List<IConnection> connections = mConnections.get(toEndpointID.getID());
		// The empty list for an unknown endpoint is not stored, so adding to it registers nothing.
		return connections == null ? new Vector<IConnection>() : connections;
	}
}
