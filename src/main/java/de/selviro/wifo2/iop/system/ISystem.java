package de.selviro.wifo2.iop.system;

import de.selviro.wifo2.iop.identifier.ISystemID;

/**
 * A startable system identified by its ISystemID.
 */
public interface ISystem extends IStart{
	
	/**
	 * Returns the {@link ISystemID} of this {@link ISystem}.
	 * 
	 * @return the SystemID of the system.
	 */
	ISystemID getSystemID();
	

}
