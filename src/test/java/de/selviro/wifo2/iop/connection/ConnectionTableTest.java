package de.selviro.wifo2.iop.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.selviro.wifo2.iop.connection.impl.TCPClientConnection;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.location.Location;

import java.util.List;

import org.junit.Test;

/**
 * ConnectionTable keys connections by the name an entry was added with; ALL stands for every
 * entry.
 */
public class ConnectionTableTest {

	private IConnection connection() {
		// a connection that could not connect: closed from the start, enough to be kept and closed
		return new TCPClientConnection(null, "127.0.0.1", 1);
	}

	@Test
	public void connectionsAreKeptByIdAndAllGivesEveryOne() {
		ConnectionTable table = new ConnectionTable();
		IConnection a = connection();
		IConnection b = connection();
		table.addEntry("nodeA", "tcp://127.0.0.1:4711", a);
		table.addEntry("nodeB", "tcp://127.0.0.1:4712", b);

		// by ID, whatever the location of the ID asked with
		assertEquals(List.of(a), table.getConnection(new SystemID("nodeA", new Location("tcp://127.0.0.1:4711"))));
		// Asking with ALL gives both entries.
		assertEquals(2, table.getConnection(new SystemID(ConnectionTable.ALL, null)).size());

		// an unknown endpoint has none; adding to that list does not enter the table
		List<IConnection> unknown = table.getConnection(new SystemID("nodeC", null));
		assertTrue(unknown.isEmpty());
		unknown.add(a);
		assertTrue(table.getConnection(new SystemID("nodeC", null)).isEmpty());
	}

	@Test
	public void deletingAnEntryRemovesItsConnections() {
		ConnectionTable table = new ConnectionTable();
		table.addEntry("nodeA", "tcp://127.0.0.1:4711", connection());
		table.addEntry("nodeA", "tcp://127.0.0.1:4711", connection());
		table.addEntry("nodeB", "tcp://127.0.0.1:4712", connection());
		table.deleteEntry("nodeA");
		assertTrue(table.getConnection(new SystemID("nodeA", null)).isEmpty());
		// Both nodeA connections go with the one delete: 3 added − 2 = 1 left.
		assertEquals(1, table.getConnection(new SystemID(ConnectionTable.ALL, null)).size());
	}
}
