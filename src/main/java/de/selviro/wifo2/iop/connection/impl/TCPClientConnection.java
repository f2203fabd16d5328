package de.selviro.wifo2.iop.connection.impl;

import de.selviro.wifo2.iop.connection.AConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A TCP connection to another node. Each event goes as its length and the bytes the message handler makes of it.
 */
public class TCPClientConnection extends AConnection {

	private Socket mSocket;
	private DataOutputStream mOutput;
	private DataInputStream mInput;

	/**
	 * Connects to a node.
	 * 
	 * @param connManager The connection manager.
	 * @param address The node's address.
	 * @param port The node's server port.
	 */
	public TCPClientConnection(IConnectionManager connManager, String address, int port) {
		super(connManager);
		try {
			// If connecting fails, the connection is closed with no socket or streams: send
			// returns false and run never reads.
			open(new Socket(address, port));
		} catch (IOException e) {
			System.err.println("No connection to " + address + ":" + port + ": " + e.getMessage());
			setClosed(true);
		}
	}

	/**
	 * Takes a connection that a server accepted.
	 * 
	 * @param connManager The connection manager.
	 * @param socket The accepted socket.
	 * @throws IOException if the socket's streams cannot be opened
	 */
	public TCPClientConnection(IConnectionManager connManager, Socket socket) throws IOException {
		super(connManager);
		open(socket);
	}

	private void open(Socket socket) throws IOException {
		mSocket = socket;
		// Nagle's algorithm is off, so each small event goes out at once instead of waiting to be
		// joined with later data.
		mSocket.setTcpNoDelay(true);
		mOutput = new DataOutputStream(mSocket.getOutputStream());
		mInput = new DataInputStream(mSocket.getInputStream());
	}

	@Override
	public synchronized boolean send(IEvent event) {
		if (mOutput == null || isClosed()) {
			return false;
		}
		byte[] data = (byte[]) getMessageHandler().processEvent(event);
		if (data == null) {
			return false;
		}
		try {
			// Frame: a 4-byte big-endian length, then the bytes. A 10-byte message takes 14 bytes
			// on the wire.
			mOutput.writeInt(data.length);
			mOutput.write(data);
			mOutput.flush();
			return true;
		} catch (IOException e) {
			// A failed write closes the whole connection, and the receiving loop ends with it.
			close();
			return false;
		}
	}

	@Override
	public IEvent receive() {
		try {
			byte[] data = new byte[mInput.readInt()];
			// readFully blocks until all the announced bytes are there, so each call yields
			// exactly one message.
			mInput.readFully(data);
			return getMessageHandler().processData(data, IMessageHandler.TYPE_UNKNOWN);
		} catch (IOException e) {
			// the other node has closed the connection
			close();
			return null;
		}
	}

	@Override
	public void close() {
		// The flag is set before the socket closes, so the loop stops after the blocked read
		// fails.
		setClosed(true);
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (!isClosed()) {
			IEvent event = receive();
			if (event != null) {
				getConnectionManager().receive(event);
			}
		}
	}
}
