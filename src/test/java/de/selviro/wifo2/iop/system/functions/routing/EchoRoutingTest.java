/*
 * Checks that EchoRouting on node A does not send ping and pong waves on at the wrong time. Its
 * connection manager is a ConnectionManager whose send only records into a list. Registering nodes
 * B and C makes node A send two events, which may arrive later, so the test polls for up to 10 s.
 * A ping that node A itself started, coming back from B, adds no send; a pong when no wave of A's
 * is running adds none either.
 */
package de.selviro.wifo2.iop.system.functions.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.system.connection.ConnectionManager;
import de.selviro.wifo2.iop.system.eventing.event.PingEvent;
import de.selviro.wifo2.iop.system.eventing.event.PongEvent;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class EchoRoutingTest {

	private SystemID mNodeA = new SystemID("nodeA", null);
	private SystemID mNodeB = new SystemID("nodeB", null);
	private SystemID mNodeC = new SystemID("nodeC", null);

	private List<IEvent> mSent = new Vector<IEvent>();
	/**
	 * Only send is overridden; everything else is ConnectionManager's own code.
	 */
	private EchoRouting mRouting = new EchoRouting(null, mNodeA, null, new ConnectionManager(null, mNodeA, null) {
		@Override
		public void send(IEvent event) {
			mSent.add(event);
		}
	});

	@Test
	public void theInitiatorDoesNotSendItsOwnWaveOnAgain() throws InterruptedException {
		mRouting.dispatch(new DeviceRegistrationEvent(mNodeA, mNodeB, -1L));
		mRouting.dispatch(new DeviceRegistrationEvent(mNodeA, mNodeC, -1L));
		long deadline = System.currentTimeMillis() + 10000;
		while (mSent.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(2, mSent.size());

		// node B sends node A's own ping on to node A
		mRouting.dispatch(new PingEvent(mNodeB, mNodeB, mNodeA, mNodeA));
		// The count stays at the two sends from the registrations.
		assertEquals(2, mSent.size());
	}

	@Test
	public void aPongAfterTheWaveIsDoneIsNotSentOn() {
		// JUnit makes a new test instance for each method, so this routing has seen no
		// registration and has no wave running.
		mRouting.dispatch(new PongEvent(mNodeB, mNodeB, mNodeA, mNodeC));
		assertTrue(mSent.isEmpty());
	}
}
