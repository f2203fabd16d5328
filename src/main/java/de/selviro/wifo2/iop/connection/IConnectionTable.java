/*
 * Records connections under a URI and transport name, deletes entries by transport, and returns
 * the connections that reach a given endpoint ID.
 */
package de.selviro.wifo2.iop.connection;

import de.selviro.wifo2.iop.identifier.IEndpointID;

import java.util.List;

public interface IConnectionTable {
	public void addEntry(String uri, String transport, IConnection connection);
	
	public void deleteEntry(String transport);
	
	public void deleteEntry(String transport, boolean value);
	
	public List<IConnection> getConnection(IEndpointID toEndpointID);
}
