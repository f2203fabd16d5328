/*
 * Drives a MessageCoordination through one call from beta on node B to alpha on node A, seen once
 * from each node. Each coordination sits on a Repository filled from the shipped descriptions and
 * is told which node it runs on. It keeps state between events, so each test feeds it a request
 * and then responses in order, checking whether each event is valid and which answer signature it
 * expects next. Every event carries id 42; a response with another id is rejected.
 */
package de.selviro.wifo2.iop.repository.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationResponseEvent;
import de.selviro.wifo2.iop.identifier.DeviceID;
import de.selviro.wifo2.iop.identifier.GlobalServiceID;
import de.selviro.wifo2.iop.identifier.PluginID;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.repository.Repository;
import de.selviro.wifo2.iop.repository.support.translation.DescriptionHandler;
import de.selviro.wifo2.iop.service.functionality.Call;

import java.util.List;

import org.junit.Test;

/**
 * The coordination of a call from beta on node B to alpha on node A, with the shipped descriptions: each node's 204
 * path is given the answer signature it has to forward.
 */
public class MessageCoordinationTest {

	private SystemID mNodeA = new SystemID("nodeA", null);
	private SystemID mNodeB = new SystemID("nodeB", null);
	/**
	 * The caller is on node B under plugin beta and the called service is on node A under plugin
	 * alpha; the tests set the coordination's node to one of the two.
	 */
	private GlobalServiceID mCaller = new GlobalServiceID(mNodeB, new PluginID("beta", null), new DeviceID("thermoB", null), "1");
	private GlobalServiceID mCalled = new GlobalServiceID(mNodeA, new PluginID("alpha", null), new DeviceID("thermoA", null), "1");

	/**
	 * A new repository and coordination are built for each use because processEvent keeps state.
	 * The descriptions must be parsed into the repository before the coordination gets its first
	 * event.
	 */
	private MessageCoordination coordination(SystemID node) {
		Repository repository = new Repository();
		DescriptionHandler.getInstance().parseDescriptions(repository);
		MessageCoordination coordination = new MessageCoordination(repository);
		coordination.setSystemID(node);
		return coordination;
	}

	private IEvent request(String signature) {
		// The source is node B for every request, even in the tests that run on node A. The call
		// has no parameters and a Double return type.
		return new ApplicationEvent(mNodeB, 42, mCaller, mCalled, new Call(signature, null, Double.class));
	}

	private IEvent response() {
		// Only the id is set; everything else is null, so the coordination can tell this answer
		// apart from others only by the id 42.
		return new ApplicationResponseEvent(null, 42, null, null, null);
	}

	@Test
	public void theCallersNodeForwardsIopThenItsOwnAnswer() {
		MessageCoordination b = coordination(mNodeB);
		assertTrue(b.processEvent(request("getTemperature")).isValid());
		// the answer from node A, then the translated one for the plugin
		assertEquals(List.of("getTemperature_OUT_RESPONSE"), b.processEvent(response()).getResult());
		// After the answer in iop terms, beta's own answer signature is what node B still has to
		// forward.
		assertEquals(List.of("readSensor_OUT_RESPONSE"), b.processEvent(response()).getResult());
		// A third answer finds nothing left to expect.
		assertFalse(b.processEvent(response()).isValid());
	}

	@Test
	public void theCalledNodeExpectsItsMiddlewaresCallAndAnswer() {
		MessageCoordination a = coordination(mNodeA);
		// the call arrives in iop terms; what it expects next is alpha's request
		a.processEvent(request("getTemperature"));
		// readProbe is accepted here only because the iop request came before it.
		assertTrue(a.processEvent(request("readProbe")).isValid());
		assertEquals(List.of("readProbe_OUT_RESPONSE"), a.processEvent(response()).getResult());
		// The answers unwind in reverse order: alpha's first, then the one in iop terms.
		assertEquals(List.of("getTemperature_OUT_RESPONSE"), a.processEvent(response()).getResult());
	}

	@Test
	public void aMessageOutOfOrderIsInvalid() {
		MessageCoordination a = coordination(mNodeA);
		a.processEvent(request("getTemperature"));
		// readSensor is beta's signature, not the alpha request node A waits for.
		assertFalse(a.processEvent(request("readSensor")).isValid());
		// The id 43 matches no open request.
		assertFalse(a.processEvent(new ApplicationResponseEvent(null, 43, null, null, null)).isValid());
	}
}
