/*
 * Round-trips the SOAP and SSDP formats. A SOAPFormat is filled, turned into bytes with create,
 * and parsed into a new instance, once as is and once with a line break and indent between tags. A
 * raw SSDP response is parsed into its status parts and header fields. A NOTIFY is built with
 * setters, its toString text is matched against a CRLF pattern, and that text is parsed back.
 */
package de.selviro.wifo2.iop.translation.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class FormatTest {

	@Test
	public void aSoapEnvelopeIsParsedBackWithAllItsArguments() {
		SOAPFormat sent = new SOAPFormat();
		sent.setActionName("SetTarget");
		sent.setServiceType("SwitchPower");
		sent.setServiceVersion("1");
		// Two arguments in a fixed order; the comparison below needs both, in the same order.
		List<IParameter> arguments = new Vector<IParameter>(List.of(new Parameter("NewTargetValue", "1"), new Parameter("Speed", "fast")));
		sent.setArguments(arguments);

		SOAPFormat received = new SOAPFormat();
		// create returns an Object that holds the bytes of the envelope.
		received.parse(new ByteArrayInputStream((byte[]) sent.create()));
		assertEquals("SetTarget", received.getActionName());
		assertEquals("SwitchPower", received.getServiceType());
		assertEquals("1", received.getServiceVersion());
		assertEquals(arguments, received.getArguments());

		// the same envelope with a line for each element
		received = new SOAPFormat();
		// Every "><" gets a newline and two spaces between the tags, so parsing has to skip that
		// whitespace between elements.
		received.parse(new ByteArrayInputStream(new String((byte[]) sent.create()).replace("><", ">\n  <").getBytes()));
		assertEquals("SetTarget", received.getActionName());
		assertEquals(arguments, received.getArguments());
	}

	@Test
	public void anSsdpResponseGivesItsStatusAndHeaderFields() {
		SSDPFormat response = new SSDPFormat();
		// Each header line ends with CRLF, and an empty line ends the message.
		response.parse(new ByteArrayInputStream(("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
				+ "LOCATION: http://127.0.0.1:49152/description.xml\r\nST: upnp:rootdevice\r\nUSN: uuid:thermo::upnp:rootdevice\r\n"
				+ "X-USER-AGENT: redsonic\r\n\r\n").getBytes()));
		assertEquals("HTTP/1.1", response.getVersion());
		assertEquals("200", response.getResponseCode());
		// The status line splits into version, code and message at its spaces.
		assertEquals("OK", response.getResponseMessage());
		assertEquals("max-age=1800", response.getCacheControl());
		assertEquals("http://127.0.0.1:49152/description.xml", response.getLocation());
		assertEquals("upnp:rootdevice", response.getSearchTarget());
		assertEquals("uuid:thermo::upnp:rootdevice", response.getUniqueServiceName());
		// EXT has no value, which comes back as an empty string.
		assertEquals("", response.getExtension());
		// A header without its own getter is kept and looked up by name.
		assertEquals("redsonic", response.getAdditional("X-USER-AGENT"));
	}

	@Test
	public void anSsdpNotifyIsParsedBackWithTypeAndSubType() {
		SSDPFormat sent = new SSDPFormat();
		sent.setRequestType(SSDPFormat.REQUEST_NOTIFY);
		sent.setResource("*");
		sent.setVersion("HTTP/1.1");
		sent.setHost("239.255.255.250:1900");
		sent.setNotificationType("upnp:rootdevice");
		sent.setNotificationSubType(SSDPFormat.ADVERTISEMENT_DEVICE_AVAILABLE);

		// every line ends with CRLF, and an empty line ends the message
		assertTrue(sent.toString().matches("NOTIFY \\* HTTP/1\\.1\r\n([^\r\n]+\r\n)+\r\n"));
		SSDPFormat received = new SSDPFormat();
		received.parse(new ByteArrayInputStream(sent.toString().getBytes()));
		assertEquals(SSDPFormat.REQUEST_NOTIFY, received.getRequestType());
		assertEquals("*", received.getResource());
		assertEquals("239.255.255.250:1900", received.getHost());
		assertEquals("upnp:rootdevice", received.getNotificationType());
		// The sub-type set with the constant survives the trip through text.
		assertEquals(SSDPFormat.ADVERTISEMENT_DEVICE_AVAILABLE, received.getNotificationSubType());
	}
}
