/*
 * Round-trips events through one MessageHandler: processEvent encodes an event, and processData
 * with TYPE_UNKNOWN builds a new event from those bytes. An announcement and an application call
 * are checked field by field for equality after the trip. A call whose parameter holds a URI gives
 * null when decoded.
 */
package de.selviro.wifo2.iop.system.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import de.selviro.wifo2.iop.eventing.event.essential.impl.AnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationEvent;
import de.selviro.wifo2.iop.identifier.DeviceID;
import de.selviro.wifo2.iop.identifier.GlobalServiceID;
import de.selviro.wifo2.iop.identifier.LocalServiceID;
import de.selviro.wifo2.iop.identifier.PluginID;
import de.selviro.wifo2.iop.identifier.SystemID;
import de.selviro.wifo2.iop.location.Location;
import de.selviro.wifo2.iop.service.GlobalService;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.service.model.Capability;
import de.selviro.wifo2.iop.service.model.ICapability;

import java.net.URI;
import java.util.List;

import org.junit.Test;

public class MessageHandlerTest {

	private MessageHandler mHandler = new MessageHandler();

	private SystemID mNode = new SystemID("nodeA", new Location("tcp://127.0.0.1:4711"));
	/**
	 * The plugin has its own device with a UDP location given in parts, while the node's location
	 * is parsed from a string.
	 */
	private PluginID mPlugin = new PluginID("alpha", new DeviceID("alpha", new Location("udp", "127.0.0.1", 5711, null)));
	private GlobalServiceID mService = new GlobalServiceID(mNode, mPlugin, new DeviceID("thermoA", null), "1");

	@Test
	public void idsServicesAndCallsAreEqualAfterCrossingTheWire() {
		GlobalService service = new GlobalService(mService, "thermoA", List.<ICapability> of(new Capability("Thermometer")), null, true);
		AnnouncementEvent sent = new AnnouncementEvent(mNode, mNode, List.of(service), 3000L);
		AnnouncementEvent received = (AnnouncementEvent) mHandler.processData(mHandler.processEvent(sent), MessageHandler.TYPE_UNKNOWN);

		// The decoded event is a separate object, so the equality checks below test decoding, not
		// identity.
		assertNotSame(sent, received);
		assertEquals(mNode, received.getSource());
		assertEquals(mNode, received.getEndpointID());
		assertEquals(service, received.getServices().get(0));
		assertEquals(3000L, received.getTimeToLive());

		Call call = new Call("getTemperature", List.<IParameter> of(new Parameter("channel", 1)), Double.class);
		// The caller has only a device and a local id, unlike the global target, which also names
		// node and plugin.
		LocalServiceID caller = new LocalServiceID(new DeviceID("thermoB", null), "1");
		ApplicationEvent event = (ApplicationEvent) mHandler.processData(mHandler.processEvent(new ApplicationEvent(mNode, 7, caller, mService, call)), MessageHandler.TYPE_UNKNOWN);
		// The id 7 comes back boxed as an Integer.
		assertEquals(Integer.valueOf(7), event.getID());
		assertEquals(caller, event.getSourceID());
		assertEquals(mService, event.getTargetID());
		assertEquals(call, event.getCall());
	}

	@Test
	public void bytesHoldingAClassNoEventIsMadeOfAreNotRead() {
		Call call = new Call("getTemperature", List.<IParameter> of(new Parameter("channel", URI.create("http://127.0.0.1/1"))), Double.class);
		// Encoding a URI parameter succeeds, but decoding those bytes gives null instead of an
		// event.
		assertNull(mHandler.processData(mHandler.processEvent(new ApplicationEvent(mNode, 7, null, mService, call)), MessageHandler.TYPE_UNKNOWN));
	}
}
