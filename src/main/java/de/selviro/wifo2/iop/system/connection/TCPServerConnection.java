package de.selviro.wifo2.iop.system.connection;

import de.selviro.wifo2.iop.connection.AConnection;
import de.selviro.wifo2.iop.connection.IAcceptConnection;
import de.selviro.wifo2.iop.connection.IConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts the TCP connections of other nodes. Each accepted socket is handed to a new connection of the given client
 * class, which then receives the other node's events.
 */
public class TCPServerConnection extends AConnection implements IAcceptConnection {

	private ServerSocket mServer;
	private Class<? extends IConnection> mClientClass;

	public TCPServerConnection(IConnectionManager connManager, Class<? extends IConnection> clientClass, int port) {
		super(connManager);
		mClientClass = clientClass;
		try {
			// If the port cannot be bound, the connection starts closed, so run never reaches
			// accept with mServer null.
			mServer = new ServerSocket(port);
		} catch (IOException e) {
			e.printStackTrace();
			setClosed(true);
		}
	}

	/**
	 * An accepting connection sends nothing itself.
	 */
	@Override
	public boolean send(IEvent event) {
		return false;
	}

	/**
	 * An accepting connection receives no events itself: its accepted connections do.
	 */
	@Override
	public IEvent receive() {
		return null;
	}

	@Override
	public void close() {
		// Marked closed before the socket closes, so the accept this makes fail in run is not
		// printed and the loop ends.
		setClosed(true);
		try {
			if (mServer != null) {
				mServer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (!isClosed()) {
			Socket socket = null;
			try {
				socket = mServer.accept();
				// The client class needs a public (IConnectionManager, Socket) constructor;
				// without one, each accepted socket is closed again.
				IConnection client = mClientClass.getConstructor(IConnectionManager.class, Socket.class)
						.newInstance(getConnectionManager(), socket);
				client.start();
			} catch (IOException | InstantiationException | IllegalAccessException | InvocationTargetException
					| NoSuchMethodException e) {
				if (!isClosed()) {
					e.printStackTrace();
				}
				// a socket that no connection took is closed here
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
}
