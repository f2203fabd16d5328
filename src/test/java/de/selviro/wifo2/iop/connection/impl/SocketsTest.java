/*
 * Checks that a UDP connection passes on only events whose classes MessageHandler's filter admits,
 * and that connections made on a port already taken neither throw nor fail to close.
 */
package de.selviro.wifo2.iop.connection.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.AnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationEvent;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.system.connection.ConnectionManager;
import de.selviro.wifo2.iop.system.connection.TCPServerConnection;
import de.selviro.wifo2.iop.system.translation.MessageHandler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class SocketsTest {

	private SystemID mNodeB = new SystemID("nodeB", null);
	private List<IEvent> mReceived = new Vector<IEvent>();
	private MessageHandler mHandler = new MessageHandler();
	private ConnectionManager mManager = new ConnectionManager(mReceived::add, new SystemID("nodeA", null), mHandler);

	@Test
	public void aDatagramHoldingAClassNoEventIsMadeOfIsNotRead() throws Exception {
		int port;
		// Binds port 0 for a free port and closes it at once so the UDP connection can take it.
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		UDPConnection udp = new UDPConnection(mManager, null, port);
		udp.start();
		// The parameter holds a java.net.URI, outside the filter's java.lang and java.util
		// packages, so the filter's final !* rejects it and the event holding it is not read.
		Call call = new Call("readProbe", List.<IParameter> of(new Parameter("probe", URI.create("http://127.0.0.1/1"))), null);
		try (DatagramSocket device = new DatagramSocket()) {
			for (IEvent event : List.of(new ApplicationEvent(mNodeB, 1, null, null, call), new AnnouncementEvent(mNodeB, mNodeB, null, -1L))) {
				byte[] data = (byte[]) mHandler.processEvent(event);
				device.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
			}
			long deadline = System.currentTimeMillis() + 10000;
			// Waits up to 10 seconds for the first event to arrive.
			while (mReceived.isEmpty() && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
		} finally {
			udp.close();
		}
		// only the announcement that came after it
		assertEquals(1, mReceived.size());
		// The single event must be the AnnouncementEvent, told apart by its type.
		assertEquals(102, mReceived.get(0).getType());
	}

	@Test
	public void connectionsOnAPortInUseCanBeUsedAndClosed() throws Exception {
		try (DatagramSocket taken = new DatagramSocket(0)) {
			MulticastGroup group = new MulticastGroup(mManager, "239.255.42.9", taken.getLocalPort());
			// The group made on the taken port reports a failed send with false.
			assertFalse(group.send(new AnnouncementEvent(mNodeB, mNodeB, null, -1L)));
			group.close();
			new UDPConnection(mManager, null, taken.getLocalPort()).close();
		}
		try (ServerSocket taken = new ServerSocket(0)) {
			// TCPServerConnection catches its bind failure and marks itself closed, and close
			// passes over the missing server socket.
			new TCPServerConnection(mManager, TCPClientConnection.class, taken.getLocalPort()).close();
		}
	}
}
