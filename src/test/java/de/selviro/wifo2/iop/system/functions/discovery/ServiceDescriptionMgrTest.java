/*
 * Runs the description exchange between two ServiceDescriptionMgr instances whose connection
 * managers only record what is sent, so the test carries each event across by hand. Node B has a
 * started Mediator whose description folder is a temporary copy holding only iop and beta. A
 * registration of node A on node B makes B send a request. Handed to A, that request produces a
 * response carrying alpha alone. Back on B, the response is loaded in the background. The test
 * polls B's repository until it translates an alpha call, then checks the file written to the
 * copied folder.
 */
package de.selviro.wifo2.iop.system.functions.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.selviro.wifo2.iop.connection.IConnection;
import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionResponseEvent;
import de.selviro.wifo2.iop.functions.routing.IRouting;
import de.selviro.wifo2.iop.identifier.AdminID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.location.Location;
import de.selviro.wifo2.iop.mediator.Mediator;
import de.selviro.wifo2.iop.repository.support.exchange.EventDescriptionHandler;
import de.selviro.wifo2.iop.repository.support.translation.DescriptionHandler;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.ICall;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.translation.IMessageHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Node B, whose description folder lacks alpha, asks node A for the descriptions it lacks and loads the answer.
 */
public class ServiceDescriptionMgrTest {

	/**
	 * JUnit gives each test a new temporary folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private SystemID mNodeA = new SystemID("nodeA", new Location("tcp://127.0.0.1:4711"));
	private SystemID mNodeB = new SystemID("nodeB", new Location("tcp://127.0.0.1:4712"));

	@After
	public void restoreFolder() {
		// The property set in the test points description loading at the temporary folder;
		// clearing it keeps later tests on the default folder.
		System.clearProperty("iop.descriptions");
	}

	@Test
	public void aNodeGetsTheDescriptionsItLacksAndTranslatesWithThem() throws Exception {
		Wire wireA = new Wire();
		// Node A has no mediator; it only answers over its wire.
		ServiceDescriptionMgr nodeA = new ServiceDescriptionMgr(null, mNodeA, null, wireA);
		// Each manager gets the admin's event descriptions through its own dispatch before the
		// exchange begins.
		EventDescriptionHandler.parseForMgr(new AdminID("ADMIN"), nodeA::dispatch);

		// Only iop and beta are copied, so alpha is the one middleware node B lacks.
		for (String middleware : new String[] { "iop", "beta" }) {
			File folder = mFolder.newFolder(middleware);
			for (File f : new File(DescriptionHandler.DESCRIPTION_FOLDER, middleware).listFiles()) {
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
			}
		}
		// The property is set before the mediator is made and started, so node B reads the copy
		// without alpha; the path ends with a separator.
		System.setProperty("iop.descriptions", mFolder.getRoot() + File.separator);
		Mediator mediator = new Mediator();
		mediator.setSystemID(mNodeB);
		// Events for the system queue are dropped.
		mediator.setSystemQueue(event -> { });
		mediator.start();
		Wire wireB = new Wire();
		ServiceDescriptionMgr nodeB = new ServiceDescriptionMgr(null, mNodeB, mediator, wireB);
		EventDescriptionHandler.parseForMgr(new AdminID("ADMIN"), nodeB::dispatch);

		nodeB.dispatch(new DeviceRegistrationEvent(mNodeB, mNodeA, -1L));
		// The first event node B sent is its request; node A gets it directly because the wire
		// delivers nothing.
		nodeA.dispatch(wireB.mSent.get(0));
		IServiceDescriptionResponseEvent response = (IServiceDescriptionResponseEvent) wireA.mSent.get(0);
		assertEquals(mNodeB, response.getTargetID());
		// Node B already has iop and beta, so the only description in the answer is alpha's.
		assertEquals(1, response.getDescriptions().size());
		assertEquals("alpha", response.getDescriptions().get(0).getMiddleware());
		nodeB.dispatch(response);

		ICall call = new Call("readProbe", List.<IParameter> of(new Parameter("probe", 1)), Double.class);
		// Loading happens after dispatch returns, so the test retries for up to 10 s. A
		// RuntimeException from translateCall counts as "not loaded yet" and waits 100 ms; a null
		// result retries at once.
		long end = System.currentTimeMillis() + 10000;
		List<ICall> calls = null;
		while (calls == null) {
			assertTrue("not loaded within 10 s", System.currentTimeMillis() < end);
			try {
				calls = mediator.getRepository().translateCall("alpha", null, call);
			} catch (RuntimeException e) {
				Thread.sleep(100);
			}
		}
		// alpha's readProbe with probe 1 becomes getTemperature with channel 1 in iop terms.
		assertEquals(new Call("getTemperature", List.<IParameter> of(new Parameter("channel", 1)), Double.class), calls.get(0));
		// The received description is also written into the copied folder under alpha.
		String written = new String(Files.readAllBytes(new File(mFolder.getRoot(), "alpha/AlphaThermometer.xml").toPath()));
		assertTrue(written, written.contains("<interface name=\"AlphaThermometer\" maps=\"1\""));
		assertTrue(written, written.contains("meta=\"fahrenheit\""));
	}

	/**
	 * The connection manager between the two: keeps what is sent.
	 */
	private static class Wire implements IConnectionManager {

		/**
		 * A synchronized Vector, read by the test while sends are added to it.
		 */
		private List<IEvent> mSent = new Vector<IEvent>();

		@Override
		public void send(IEvent event) {
			mSent.add(event);
		}

		@Override
		public void receive(IEvent event) {
		}

		@Override
		public void addConnection(IEndpointID id, IConnection connection) {
		}

		@Override
		public void deleteConnection(IEndpointID id) {
		}

		@Override
		public List<IConnection> getConnections(IEndpointID id) {
			return null;
		}

		@Override
		public IMessageHandler getMessageHandler() {
			return null;
		}

		@Override
		public void setRouting(IRouting routing) {
		}
	}
}
