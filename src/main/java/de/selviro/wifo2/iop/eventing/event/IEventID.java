package de.selviro.wifo2.iop.eventing.event;

/**
 * Generates unique ID numbers as event identifiers.
 * 
 * 
 */
public interface IEventID {

	/**
	 * Returns a number which was not redeemed before.
	 * 
	 * @return Event ID number.
	 */
	public int getNextID();
}
