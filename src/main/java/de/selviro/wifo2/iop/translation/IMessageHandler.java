package de.selviro.wifo2.iop.translation;

import de.selviro.wifo2.iop.eventing.IEvent;

public interface IMessageHandler {
	/**
	 * Values for the inputType argument of processData. Each tells the handler what kind of
	 * outer-network input it is given.
	 */
	public static final int TYPE_ANNOUNCEMENT = 0;
	public static final int TYPE_LOOKUP = 1;
	public static final int TYPE_LOOKUP_RESPONSE = 2;
	public static final int TYPE_APPLICATION = 3;
	public static final int TYPE_APPLICATION_RESPONSE = 4;
	/**
	 * Marks input that fits none of the types above.
	 */
	public static final int TYPE_UNKNOWN = -1;
	
	/**
	 * Processes serialized data from the outer network and converts it into {@link IEvent}s for the inner network.
	 * 
	 * @param data
	 * 		The serialized data.
	 * @param inputType
	 * 		Type of input that is passed to the method, e.g. SSDP discovery or SOAP response.
	 * @return
	 * 		The resulting {@link IEvent}
	 */
	public IEvent processData(Object data, int inputType);
	
	/**
	 * Processes an {@link IEvent} from the inner network and creates serialized data for the outer network according 
	 * to intended communication protocol.
	 * 
	 * @param event
	 * 		The {@link IEvent} that is serialized.
	 * @return
	 * 		The resulting serialized data.
	 */
	public Object processEvent(IEvent event);
}
