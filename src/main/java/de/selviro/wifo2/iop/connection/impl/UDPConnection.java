/*
 * Carries events as single UDP datagrams on a socket bound to a local port. send picks the
 * destination endpoint from the event's target, encodes the event with the message handler and
 * sends the bytes. run loops on receive, which blocks for one datagram, deserializes it through an
 * object filter and hands the decoded event to the connection manager. close sets the closed flag
 * before closing the socket, which lets the run loop end.
 */
package de.selviro.wifo2.iop.connection.impl;

import de.selviro.wifo2.iop.connection.AConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupResponseEvent;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.system.translation.MessageHandler;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UDPConnection extends AConnection {

	private DatagramSocket mSocket;

	public UDPConnection(IConnectionManager connManager, String address, int port) {
		super(connManager);
		try {
			// Binds the local port on all addresses; a failure is printed and leaves mSocket null,
			// so send returns false and run ends at once.
			this.mSocket = new DatagramSocket(port);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean send(IEvent event) {

		IEndpointID target = null;

		// resolve the target endpoint depending on the event type
		int type = event.getType();
		// The lookup branches read an endpoint ID straight from the target, while the application
		// branches take the device ID of the target service.
		if (type == 103) {
			target = (IEndpointID) ((ILookupEvent) event).getTargetID();
		} else if (type == 203) {
			target = (IEndpointID) ((ILookupResponseEvent) event).getTargetID();
		} else if (type == 104) {
			target = ((IServiceID) ((IApplicationEvent) event).getTargetID()).getDeviceID();
		} else if (type == 204) {
			target = ((IServiceID) ((IApplicationResponseEvent) event).getTargetID()).getDeviceID();
		}

		Object data = getMessageHandler().processEvent(event);
		// Only a byte[] encoding is sent; any other result, or a missing socket, returns false.
		if (data != null && this.mSocket != null && data.getClass().equals(byte[].class)) {
			byte[] msg = (byte[]) data;
			// The endpoint's location supplies host and port, and the host name is resolved on
			// each send.
			String address = target.getLocation().getAddress();
			int port = target.getLocation().getPort();
			try {
				DatagramPacket packet = new DatagramPacket(msg, msg.length,
						InetAddress.getByName(address), port);
				this.mSocket.send(packet);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public IEvent receive() {
		// A datagram longer than getBufferSize() is cut off by receive; getData returns the whole
		// buffer, but the object stream reads only one object from it.
		byte[] buf = new byte[getBufferSize()];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		try {
			this.mSocket.receive(packet);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(packet.getData()));
			// The filter from MessageHandler limits which classes may be deserialized.
			ois.setObjectInputFilter(MessageHandler.EVENT_FILTER);

			Object o = null;
			try {
				o = ois.readObject();
			} catch (ClassNotFoundException e) {
				// A ClassNotFoundException leaves o null, which is still passed to processData.
				e.printStackTrace();
			} finally {
				ois.close();
			}

			return getMessageHandler().processData(o, IMessageHandler.TYPE_UNKNOWN);
		} catch (IOException e) {
			// Also reached when close makes a blocked receive throw, so the call returns null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void close() {
		// The flag is set before the socket closes so the run loop, woken by the failed receive,
		// sees it and exits.
		setClosed(true);
		if (this.mSocket != null) {
			this.mSocket.close();
		}

	}

	@Override
	public void run() {
		// without a socket there is nothing to receive
		setClosed(this.mSocket == null);
		while (!isClosed()) {
			if (this.mSocket != null) {
				IEvent result = receive();
				if (result != null) {
					getConnectionManager().receive(result);
				} else {

					// A null result, including a decode failure, pauses 1 ms before the next
					// receive.
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
