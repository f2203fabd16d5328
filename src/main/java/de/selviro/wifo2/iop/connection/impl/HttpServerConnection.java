/*
 * Hosts an embedded HTTP server whose requests are handled by per-path handlers built from a
 * configured handler class. The server is bound to the local host address and started in the
 * constructor. send and receive do nothing, so traffic flows only through the handlers, each built
 * with the connection manager and an XML string. createContext, removeContext and changeContext
 * keep mContexts in step with the paths registered on the server.
 */
package de.selviro.wifo2.iop.connection.impl;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.selviro.wifo2.iop.connection.AConnection;
import de.selviro.wifo2.iop.connection.IAcceptConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class HttpServerConnection extends AConnection implements IAcceptConnection {
	private HttpServer mServer;
	private Class<? extends HttpHandler> mHandlerClass;

	private Map<String, HttpContext> mContexts;

	public HttpServerConnection(IConnectionManager connManager, Class<? extends HttpHandler> handlerClass, int port) {
		super(connManager);
		try {
			// Backlog 0 lets the system pick its default; a lookup or bind failure becomes an
			// UncheckedIOException, so the constructor never returns without a server.
			this.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLocalHost(), port), 0);
			this.mHandlerClass = handlerClass;
			this.mContexts = new HashMap<>();
		} catch (IOException e) {
			throw new UncheckedIOException("No HTTP server on port " + port, e);
		}
		// Started right away, so contexts added later take effect on a running server.
		this.mServer.start();
	}

	@Override
	public boolean send(IEvent event) {
		return false;
	}

	@Override
	public IEvent receive() {
		return null;
	}

	@Override
	public void close() {
		// A delay of 0 stops the listener without waiting for running exchanges to finish.
		this.mServer.stop(0);
		setClosed(true);
	}

	@Override
	public void run() {
	}

	public void createContext(String ctx, String xml) {
		HttpHandler handler = null;
		try {
			// The handler class needs a public constructor taking (IConnectionManager, String);
			// any reflection failure is rethrown as IllegalArgumentException naming the path.
			handler = this.mHandlerClass
					.getConstructor(new Class<?>[] { IConnectionManager.class, String.class })
					.newInstance(getConnectionManager(), xml);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			throw new IllegalArgumentException("No handler for " + ctx, e);
		}
		// HttpServer rejects an already registered path with IllegalArgumentException, so a path
		// can be created only once until it is removed.
		this.mContexts.put(ctx, mServer.createContext(ctx, handler));
	}

	public void removeContext(String ctx) {
		HttpContext context = this.mContexts.get(ctx);
		// Paths not tracked in mContexts are ignored.
		if (context != null) {
			this.mServer.removeContext(ctx);
			this.mContexts.remove(ctx);
		}
	}

	public void changeContext(String ctx, String xml) {
		HttpContext context = this.mContexts.get(ctx);
		if (context != null) {
			// The new handler is built before the server is touched, so a failed construction
			// leaves the old context serving.
			HttpHandler handler = null;
			try {
				handler = this.mHandlerClass
						.getConstructor(new Class<?>[] { IConnectionManager.class, String.class })
						.newInstance(getConnectionManager(), xml);
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException
					| NoSuchMethodException | SecurityException e) {
				throw new IllegalArgumentException("No handler for " + ctx, e);
			}
			// The old context is removed and a new one registered under the same path, replacing
			// the map entry rather than adding one.
			synchronized (context) {
				this.mServer.removeContext(context);
				this.mContexts.put(ctx, this.mServer.createContext(ctx, handler));
			}
		}
	}

}
