/*
 * Joins a multicast group on the given port and uses that one socket both ways. send turns an
 * event into bytes with the message handler and posts them to the group address and port. run, on
 * the connection's own thread, blocks in receive and passes each decoded event to the connection
 * manager until close.
 */
package de.selviro.wifo2.iop.connection.impl;

import de.selviro.wifo2.iop.connection.AConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * A multicast group: events sent go to every member, events received from the group go to the connection manager.
 */
public class MulticastGroup extends AConnection {

	private MulticastSocket mSocket;
	private InetAddress mGroup;
	private int mPort;

	@SuppressWarnings("deprecation")
	public MulticastGroup(IConnectionManager connManager, String address, int port) {
		super(connManager);
		mPort = port;
		try {
			mGroup = InetAddress.getByName(address);
			mSocket = new MulticastSocket(port);
			mSocket.joinGroup(mGroup);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean send(IEvent event) {
		byte[] data = (byte[]) getMessageHandler().processEvent(event);
		// If the constructor failed, the socket is null and sending returns false instead of
		// throwing; a null from the message handler also counts as failure.
		if (mSocket == null || data == null) {
			return false;
		}
		try {
			mSocket.send(new DatagramPacket(data, data.length, mGroup, mPort));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public IEvent receive() {
		byte[] buf = new byte[getBufferSize()];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		try {
			mSocket.receive(packet);
			return getMessageHandler().processData(packet.getData(), IMessageHandler.TYPE_UNKNOWN);
		} catch (IOException e) {
			if (!isClosed()) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void close() {
		// The closed flag is set before the socket closes, so the exception that the blocked
		// receive then gets is not printed.
		setClosed(true);
		if (mSocket != null) {
			mSocket.close();
		}
	}

	@Override
	public void run() {
		while (!isClosed() && mSocket != null) {
			IEvent event = receive();
			if (event != null) {
				getConnectionManager().receive(event);
			}
		}
	}
}
