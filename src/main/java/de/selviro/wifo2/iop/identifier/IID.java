/*
 * Serializable base identifier with a string value, numeric type code and endpoint; the constants
 * list the type codes.
 */
package de.selviro.wifo2.iop.identifier;

import java.io.Serializable;

public interface IID extends Serializable { 
	public int ID_SERVICE = 1;
	public int ID_DEVICE = 2;
	public int ID_PLUGIN = 3;
	public int ID_SYSTEM = 4;
	public int ID_ADMIN = 5;
	
	public String getID();
	public int getType();
	public IEndpointID getEndpoint();
}
