/*
 * Tests the HTTP connections: the server's contexts served, replaced and removed, its failure on a
 * taken port, and a client that sends a call to a plain socket and hands the reply to the
 * connection manager as a response event. The two nested classes give the server and the client
 * simple formats that the assertions can check exactly.
 */
package de.selviro.wifo2.iop.connection.impl;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationResponseEvent;
import de.selviro.wifo2.iop.identifier.DeviceID;
import de.selviro.wifo2.iop.identifier.LocalServiceID;
import de.selviro.wifo2.iop.identifier.PluginID;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.system.connection.ConnectionManager;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Test;

public class HttpConnectionTest {

	/**
	 * The caller's handler: serves the xml it was made with.
	 */
	public static class Page implements HttpHandler {

		private String mXml;

		/**
		 * The connection manager is taken but not used; the page only serves its xml.
		 */
		public Page(IConnectionManager connectionManager, String xml) {
			mXml = xml;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			// The length is counted in chars, which equals the bytes written only for ASCII xml
			// such as the tests'.
			exchange.sendResponseHeaders(200, mXml.length());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(mXml.getBytes());
			}
		}
	}

	/**
	 * The caller's message handler: a call is its signature and parameter value in a line, the answer a reading in a line.
	 */
	private static class LineHandler implements IMessageHandler {

		@Override
		public IEvent processData(Object data, int inputType) {
			// The whole reply is one number, e.g. "212.0\n" trimmed to 212.0, read as fahrenheit.
			double reading = Double.parseDouble(new String((byte[]) data).trim());
			// ID, source and target are left null here, yet the test below expects the call's ID 5
			// and its two service IDs swapped in the event that arrives.
			return new ApplicationResponseEvent(new PluginID("http", null), null, null, null,
					new Call("readProbe_OUT_RESPONSE", List.<IParameter> of(new Parameter("fahrenheit", reading)), null));
		}

		@Override
		public Object processEvent(IEvent event) {
			Call call = (Call) ((ApplicationEvent) event).getCall();
			// A readProbe call with probe 1 becomes the line "readProbe 1": the Integer value
			// prints without a decimal point, which the device side compares exactly.
			return (call.getSignature() + " " + call.getParameters().get(0).getValue() + "\n").getBytes();
		}
	}

	private static int freePort() throws IOException {
		// Binding port 0 lets the system pick a free port, released again when the socket closes.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static String get(int port, String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http", InetAddress.getLocalHost().getHostAddress(), port, path).openConnection();
		if (c.getResponseCode() != 200) {
			// A failed request yields its status as text, e.g. "404" once the context is removed.
			return String.valueOf(c.getResponseCode());
		}
		try (Scanner in = new Scanner(c.getInputStream())) {
			// The \A delimiter makes the whole body a single token.
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void theServerServesReplacesAndRemovesContexts() throws Exception {
		int port = freePort();
		HttpServerConnection server = new HttpServerConnection(null, Page.class, port);
		try {
			server.createContext("/device", "<device>1</device>");
			assertEquals("<device>1</device>", get(port, "/device"));
			server.changeContext("/device", "<device>2</device>");
			assertEquals("<device>2</device>", get(port, "/device"));
			server.removeContext("/device");
			assertEquals("404", get(port, "/device"));
		} finally {
			server.close();
		}
	}

	@Test(expected = UncheckedIOException.class)
	public void aServerOnAPortInUseFailsAtOnce() throws Exception {
		// Holding the port on the local host's address makes the server fail in its constructor,
		// which the test expects as UncheckedIOException.
		try (ServerSocket taken = new ServerSocket(0, 0, InetAddress.getLocalHost())) {
			new HttpServerConnection(null, Page.class, taken.getLocalPort());
		}
	}

	@Test
	public void theClientTurnsTheReplyIntoAResponseToTheCall() throws Exception {
		// A synchronized list, as the manager may add events from another thread while the test
		// reads them.
		List<IEvent> received = new Vector<IEvent>();
		ConnectionManager manager = new ConnectionManager(received::add, new SystemID("nodeA", null), new LineHandler());
		try (ServerSocket device = new ServerSocket(0)) {
			Thread answering = new Thread(() -> {
				try (Socket s = device.accept(); Writer out = new OutputStreamWriter(s.getOutputStream())) {
					String request = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					// The device answers 212.0 only to the exact line LineHandler should write,
					// otherwise -1, so a wrong request shows as a wrong reading.
					out.write(request.equals("readProbe 1") ? "212.0\n" : "-1\n");
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			answering.start();

			LocalServiceID caller = new LocalServiceID(new DeviceID("thermoB", null), "1");
			LocalServiceID called = new LocalServiceID(new DeviceID("thermoA", null), "1");
			HttpClientConnection client = new HttpClientConnection(manager, "127.0.0.1", device.getLocalPort());
			client.send(new ApplicationEvent(null, 5, caller, called, new Call("readProbe", List.<IParameter> of(new Parameter("probe", 1)), Double.class)));
			// Waits up to 5 seconds for the device to answer before the server socket closes.
			answering.join(5000);
		}

		IApplicationResponseEvent response = (IApplicationResponseEvent) received.get(0);
		assertEquals(204, response.getType());
		assertEquals(Integer.valueOf(5), response.getID());
		assertEquals(new LocalServiceID(new DeviceID("thermoA", null), "1"), response.getSourceID());
		assertEquals(new LocalServiceID(new DeviceID("thermoB", null), "1"), response.getTargetID());
		assertEquals(new Parameter("fahrenheit", 212.0), response.getResponse().getParameters().get(0));
	}
}
