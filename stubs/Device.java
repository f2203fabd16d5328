/*
 * Stand-in for a device of a plugin's middleware: the real devices are hosts this project does not have.
 * It speaks the platform's events over UDP, as the plugin expects of its devices:
 * it announces one service (one interface of its middleware) to its plugin's multicast group every second,
 * answers a LookupEvent with that service, and answers an ApplicationEvent (request signature SIG) with SIG_OUT_RESPONSE,
 * whose one parameter is the reading that the call's integer parameter selects from the readings on its command line.
 * Told to (lookup=...), it looks a service up by functionality, calls it once and prints the answer.
 * It prints every event it receives.
 *
 * java -cp target/classes stubs/Device.java name=N location=udp://ADDRESS:PORT group=GROUP groupPort=PORT
 *      interface=IFACE result=PARAM readings=R0,R1,...  [lookup=IFACE call=SIG param=PARAM value=INDEX]
 */

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IAdvertisementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupEvent;
import de.selviro.wifo2.iop.eventing.event.essential.ILookupResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.AnnouncementEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.LookupEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.LookupResponseEvent;
import de.selviro.wifo2.iop.functions.matching.SimpleMatchRequest;
import de.selviro.wifo2.iop.identifier.DeviceID;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.identifier.LocalServiceID;
import de.selviro.wifo2.iop.location.ILocation;
import de.selviro.wifo2.iop.location.Location;
import de.selviro.wifo2.iop.repository.support.translation.DescriptionHandler;
import de.selviro.wifo2.iop.service.LocalService;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.service.model.Capability;
import de.selviro.wifo2.iop.service.model.ICapability;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.translation.MessageHandler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Device {

	private static final int PERIOD = 1000;

	private static MessageHandler sHandler = new MessageHandler();
	private static Random sRandom = new Random();

	private static Map<String, String> mArgs = new HashMap<String, String>();
	private static DatagramSocket mSocket;
	private static DeviceID mDeviceID;
	private static LocalService mService;
	private static volatile boolean mCalled;

	public static void main(String[] args) throws Exception {
		for (String arg : args) {
			mArgs.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}
		Location location = new Location(mArgs.get("location"));
		mDeviceID = new DeviceID(mArgs.get("name"), location);
		mService = new LocalService(new LocalServiceID(mDeviceID, "1"), mArgs.get("name"),
				List.<ICapability> of(new Capability(mArgs.get("interface"))), null);
		mSocket = new DatagramSocket(location.getPort());

		InetAddress group = InetAddress.getByName(mArgs.get("group"));
		int groupPort = Integer.parseInt(mArgs.get("groupPort"));
		MulticastSocket groupSocket = new MulticastSocket(groupPort);
		groupSocket.joinGroup(group);

		Thread announcing = new Thread(() -> {
			while (true) {
				byte[] data = (byte[]) sHandler.processEvent(new AnnouncementEvent(null, mDeviceID, List.of(mService), 3 * PERIOD));
				try {
					groupSocket.send(new DatagramPacket(data, data.length, group, groupPort));
					Thread.sleep(PERIOD);
				} catch (IOException | InterruptedException e) {
					return;
				}
			}
		});
		announcing.setDaemon(true);
		announcing.start();

		Thread advertisements = new Thread(() -> {
			while (true) {
				IEvent event = receive(groupSocket);
				if (event instanceof IAdvertisementEvent) {
					System.out.println("received " + event.getType() + ": " + ((IAdvertisementEvent) event).getServices());
					if (mArgs.containsKey("lookup") && !mCalled) {
						send(new LookupEvent(null, sRandom.nextInt(Integer.MAX_VALUE), mDeviceID, ((IAdvertisementEvent) event).getEndpointID(),
								new SimpleMatchRequest(new String[] { mArgs.get("lookup") })), ((IAdvertisementEvent) event).getEndpointID());
					}
				}
			}
		});
		advertisements.setDaemon(true);
		advertisements.start();

		while (true) {
			IEvent event = receive(mSocket);
			System.out.println("received " + event);
			System.out.flush();
			if (event.getType() == 103) {
				ILookupEvent lookup = (ILookupEvent) event;
				send(new LookupResponseEvent(null, event.getID(), mDeviceID, (IEndpointID) lookup.getSourceID(), List.of(mService)),
						(IEndpointID) lookup.getSourceID());
			} else if (event.getType() == 104) {
				IApplicationEvent call = (IApplicationEvent) event;
				String[] readings = mArgs.get("readings").split(",");
				int index = ((Number) call.getCall().getParameters().get(0).getValue()).intValue();
				Call answer = new Call(call.getCall().getSignature() + DescriptionHandler.RESPONSE_SUFFIX,
						List.<IParameter> of(new Parameter(mArgs.get("result"), Double.valueOf(readings[index]))), null);
				IServiceID caller = (IServiceID) call.getSourceID();
				send(new ApplicationResponseEvent(null, event.getID(), (IServiceID) call.getTargetID(), caller, answer), caller.getDeviceID());
			} else if (event.getType() == 203 && !mCalled) {
				List<? extends IServiceDescription> found = ((ILookupResponseEvent) event).getServices();
				System.out.println("found: " + found);
				if (!found.isEmpty()) {
					mCalled = true;
					IServiceID target = found.get(0).getId();
					Call call = new Call(mArgs.get("call"),
							List.<IParameter> of(new Parameter(mArgs.get("param"), Integer.valueOf(mArgs.get("value")))), Double.class);
					send(new ApplicationEvent(null, sRandom.nextInt(Integer.MAX_VALUE), mService.getId(), target, call), target.getDeviceID());
				}
			} else if (event.getType() == 204) {
				System.out.println("answer: " + ((ApplicationResponseEvent) event).getResponse());
			}
		}
	}

	private static IEvent receive(DatagramSocket socket) {
		byte[] buf = new byte[65507];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		try {
			socket.receive(packet);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sHandler.processData(packet.getData(), MessageHandler.TYPE_UNKNOWN);
	}

	private static void send(IEvent event, IEndpointID target) {
		byte[] data = (byte[]) sHandler.processEvent(event);
		ILocation location = target.getLocation();
		try {
			mSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(location.getAddress()), location.getPort()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
