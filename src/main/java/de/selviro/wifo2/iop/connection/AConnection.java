package de.selviro.wifo2.iop.connection;

import de.selviro.wifo2.iop.translation.IMessageHandler;

/**
 * Base of all connections: it belongs to a connection manager, uses the manager's message handler and runs on a thread
 * of its own.
 */
public abstract class AConnection implements IConnection {

	/** Largest datagram a connection receives. */
	private static final int BUFFER_SIZE = 65507;

	private IConnectionManager mConnectionManager;
	/**
	 * Volatile because close sets it on one thread while the receiving loop reads it on the
	 * connection's own thread.
	 */
	private volatile boolean mClosed;

	public AConnection(IConnectionManager connectionManager) {
		mConnectionManager = connectionManager;
	}

	public IConnectionManager getConnectionManager() {
		return mConnectionManager;
	}

	@Override
	public IMessageHandler getMessageHandler() {
		return mConnectionManager.getMessageHandler();
	}

	/**
	 * Runs the connection on a thread of its own.
	 */
	@Override
	public void start() {
		// The thread runs this connection's run method and is named after the class. Each call
		// starts another thread.
		new Thread(this, getClass().getSimpleName()).start();
	}

	protected void setClosed(boolean closed) {
		mClosed = closed;
	}

	public boolean isClosed() {
		return mClosed;
	}

	/**
	 * 65507 is 65535 less the 20-byte IPv4 header and the 8-byte UDP header, so no datagram is cut
	 * short.
	 */
	protected int getBufferSize() {
		return BUFFER_SIZE;
	}
}
