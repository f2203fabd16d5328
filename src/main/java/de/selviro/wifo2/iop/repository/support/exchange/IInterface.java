/*
 * Read-only view of an interface's name and optional mapping.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

import java.io.Serializable;

public interface IInterface extends Serializable {

	public String getName();
	
	public String getMapping();
	
}
