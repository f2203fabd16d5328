/*
 * Runs two nodes in this JVM plus real device processes, then checks end to end that services
 * cross between the nodes, that a call from a device at node B reaches the thermometer behind node
 * A, that stopping a plugin silences its group, and that a device that stops is dropped. The tests
 * share static nodes and processes and run in name order, a to d, because each builds on the state
 * the earlier ones leave: d kills device A, so it must come last, and c ends with the plugin
 * started again.
 */
package de.selviro.wifo2.iop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.selviro.wifo2.iop.eventing.event.support.impl.PluginStartedEvent;
import de.selviro.wifo2.iop.eventing.event.support.impl.PluginStoppedEvent;
import de.selviro.wifo2.iop.identifier.AdminID;
import de.selviro.wifo2.iop.identifier.DeviceID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.identifier.PluginID;
import de.selviro.wifo2.iop.location.Location;
import de.selviro.wifo2.iop.mediator.Mediator;
import de.selviro.wifo2.iop.system.translation.MessageHandler;

import java.io.File;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Two nodes started as the README starts them (default and second settings), with stand-in devices from stubs/.
 * Runs inside the private network namespace of .ci/run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NodesTest {

	/**
	 * Milliseconds waitFor polls a condition before the test fails.
	 */
	private static final long DEADLINE = 20000;

	private static Mediator sNodeA;
	private static Mediator sNodeB;
	private static IPluginID sPluginB = new PluginID("beta", new DeviceID("beta", new Location("udp://127.0.0.1:5712")));
	private static IPluginID sPluginA = new PluginID("alpha", new DeviceID("alpha", new Location("udp://127.0.0.1:5711")));
	/**
	 * Every process device starts, caller devices included, so stopDevices can end all of them.
	 */
	private static List<Process> sDevices = new ArrayList<Process>();
	private static Process sDeviceA;

	@BeforeClass
	public static void startNodes() throws Exception {
		// multicast must not leave this machine: only inside a private network namespace (README), where no other interface is up
		for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			// A single interface that is up and not loopback skips the whole class rather than
			// failing it.
			Assume.assumeTrue("not in a private network namespace", i.isLoopback() || !i.isUp());
		}
		sNodeA = Main.start(null);
		sNodeB = Main.start("second.properties");
		sDeviceA = device("name=thermoA", "location=udp://127.0.0.1:6711", "group=239.255.42.2", "groupPort=4447",
				"interface=AlphaThermometer", "result=fahrenheit", "readings=32,212");
		device("name=thermoB", "location=udp://127.0.0.1:6712", "group=239.255.42.3", "groupPort=4448",
				"interface=BetaThermometer", "result=celsius", "readings=20");
	}

	@AfterClass
	public static void stopDevices() {
		for (Process p : sDevices) {
			p.destroy();
		}
	}

	@Test
	public void a_eachNodeKnowsTheOthersServices() {
		ISystemID a = sNodeA.getMapping().getSystemID();
		ISystemID b = sNodeB.getMapping().getSystemID();
		waitFor(() -> !sNodeB.getMapping().getGlobalServices(a).isEmpty() && !sNodeA.getMapping().getGlobalServices(b).isEmpty());
	}

	@Test
	public void b_deviceOnBFindsAndCallsTheServiceOfA() throws Exception {
		// 212 fahrenheit at probe 1, 32 at probe 0: device B reads them in celsius
		assertEquals(100.0, call(1), 1e-6);
		assertEquals(0.0, call(0), 1e-6);
	}

	@Test
	public void c_adminStopsAndStartsThePlugin() throws Exception {
		assertTrue(advertises());
		// The pause lets advertisements already on their way pass before listening, so the check
		// sees only what follows the stop.
		sNodeA.enqueue(new PluginStoppedEvent(new AdminID("ADMIN"), sPluginA));
		Thread.sleep(1500);
		assertFalse(advertises());
		sNodeA.enqueue(new PluginStartedEvent(new AdminID("ADMIN"), sPluginA));
		assertTrue(advertises());
	}

	@Test
	public void d_deviceThatStopsAnnouncingIsForgottenAtBothNodes() {
		// B must know thermoA first, so its absence afterwards comes from the kill and not from
		// never having been known.
		waitFor(() -> hasThermoA(sNodeB.getServices(sPluginB).toString()));
		sDeviceA.destroy();
		waitFor(() -> !hasThermoA(sNodeB.getServices(sPluginB).toString())
				&& !hasThermoA(sNodeA.getMapping().getGlobalServices(null).toString()));
	}

	private static boolean hasThermoA(String services) {
		return services.contains("thermoA(");
	}

	private double call(int probe) throws Exception {
		File out = File.createTempFile("device", ".log");
		// Each probe gets its own caller name and port, 6720 plus the probe, e.g. 6721 for probe
		// 1; the caller joins device B's group, looks up BetaThermometer and calls readSensor with
		// sensor set to the probe.
		Process p = device(out, "name=caller" + probe, "location=udp://127.0.0.1:" + (6720 + probe), "group=239.255.42.3", "groupPort=4448",
				"interface=BetaThermometer", "result=celsius", "readings=20", "lookup=BetaThermometer", "call=readSensor", "param=sensor",
				"value=" + probe);
		Pattern answer = Pattern.compile("answer: readSensor_OUT_RESPONSE\\[celsius=(\\S+) celsius\\]");
		try {
			// The log is read anew on each poll, as the caller writes to it while it runs; the
			// first number after celsius= is the reading.
			waitFor(() -> answer.matcher(read(out)).find());
			String log = read(out);
			assertTrue(log, log.contains("found: [thermoA("));
			Matcher m = answer.matcher(log);
			m.find();
			return Double.parseDouble(m.group(1));
		} finally {
			p.destroy();
		}
	}

	/**
	 * @return whether plugin A's group hears an advertisement within 2.5 seconds
	 */
	private static boolean advertises() throws Exception {
		try (MulticastSocket group = new MulticastSocket(4447)) {
			group.joinGroup(InetAddress.getByName("239.255.42.2"));
			long end = System.currentTimeMillis() + 2500;
			while (System.currentTimeMillis() < end) {
				// A timeout of 0 would wait forever, so the remaining time is raised to at least 1
				// ms; each receive waits only as long as the window has left.
				group.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
				// 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut.
				DatagramPacket packet = new DatagramPacket(new byte[65507], 65507);
				try {
					group.receive(packet);
				} catch (SocketTimeoutException e) {
					return false;
				}
				// Events of any other type are skipped and listening goes on until the window
				// ends.
				if (new MessageHandler().processData(packet.getData(), MessageHandler.TYPE_UNKNOWN).getType() == 101) {
					return true;
				}
			}
			return false;
		}
	}

	private static Process device(String... args) throws Exception {
		return device(null, args);
	}

	private static Process device(File out, String... args) throws Exception {
		// Starts the stub in source-file mode with the java binary of this JVM, the compiled
		// platform on its classpath and the key=value arguments after it.
		List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"stubs/Device.java"));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.redirectOutput(out == null ? ProcessBuilder.Redirect.DISCARD : ProcessBuilder.Redirect.to(out));
		Process p = builder.start();
		sDevices.add(p);
		return p;
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			// A file not yet readable reads as empty, so waitFor just polls again.
			return "";
		}
	}

	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + DEADLINE;
		while (!condition.getAsBoolean()) {
			// Fails once the deadline has passed and the condition still does not hold; checks run
			// 100 ms apart.
			assertTrue("not within " + DEADLINE + " ms", System.currentTimeMillis() < end);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
