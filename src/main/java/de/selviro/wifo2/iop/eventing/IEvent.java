package de.selviro.wifo2.iop.eventing;

import de.selviro.wifo2.iop.identifier.IComponentID;

import java.io.Serializable;

/**
 * Events are Serializable, so every field an implementation holds must be serializable too.
 */
public interface IEvent extends Serializable {

	/**
	 * @return type of the event
	 */
	public int getType();

	/**
	 * @return id of the event
	 */
	public Integer getID();

	/**
	 * @return the component that sent the event
	 */
	public IComponentID getSource();
}
