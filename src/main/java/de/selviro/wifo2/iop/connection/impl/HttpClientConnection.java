/*
 * Sends application events over one TCP socket and turns the reply into a response event. The
 * constructor opens the socket and its buffered text streams. send encodes the event with the
 * message handler, writes it, then calls receive synchronously and passes the built response to
 * the connection manager. run only marks the connection open, so no background reading happens.
 */
package de.selviro.wifo2.iop.connection.impl;

import de.selviro.wifo2.iop.connection.AConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationResponseEvent;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class HttpClientConnection extends AConnection {
	private Socket mSocket;
	private BufferedWriter mOutput;
	private BufferedReader mInput;

	public HttpClientConnection(IConnectionManager connManager, String address, int port) {
		super(connManager);
		try {
			this.mSocket = new Socket(address, port);
			// Disabling Nagle's algorithm lets the flushed request go out at once instead of
			// waiting to be coalesced.
			this.mSocket.setTcpNoDelay(true);
			this.mOutput = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream()));
			this.mInput = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
		} catch (IOException e) {
			// The failure is only printed and mSocket stays null, which makes send return false.
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		setClosed(false);
	}

	@Override
	public boolean send(IEvent event) {
		if (mSocket == null) {
			return false;
		}

		// Only events of type 104, which are cast to IApplicationEvent, are written; any other
		// type returns false without touching the socket.
		if (event.getType() == 104) {
			IApplicationEvent appEvent = (IApplicationEvent) event;
			Object data = getMessageHandler().processEvent(event);
			try {
				// The handler's result is cast to byte[] and decoded with the platform default
				// charset before writing.
				mOutput.write(new String((byte[]) data));
				mOutput.flush();

				// Blocks until receive has read the whole reply; true is returned even when no
				// reply is decoded.
				IEvent result = receive();
				if (result != null) {
					// The response carries the request's ID and its target and source service IDs,
					// plus the response taken from the decoded reply.
					IApplicationResponseEvent resEvent = new ApplicationResponseEvent(result.getSource(),
							appEvent.getID(), (IServiceID) appEvent.getTargetID(), (IServiceID) appEvent.getSourceID(),
							((ApplicationResponseEvent) result).getResponse());
					getConnectionManager().receive(resEvent);
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	public IEvent receive() {
		try {
			if (this.mSocket.isClosed() || this.mInput == null) {
				return null;
			}

			StringBuffer sb = new StringBuffer();

			// read the whole response until the peer closes the stream
			String s = mInput.readLine();
			// Reading stops only at end of stream, so this returns only after the peer closes its
			// side; each line ending becomes the platform separator.
			while (s != null) {
				sb.append(s + System.getProperty("line.separator"));
				s = mInput.readLine();
			}
			// The text is re-encoded with the default charset and decoded as an application
			// response.
			return getMessageHandler().processData(sb.toString().getBytes(), IMessageHandler.TYPE_APPLICATION_RESPONSE);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void close() {
		try {
			setClosed(true);
			mSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
