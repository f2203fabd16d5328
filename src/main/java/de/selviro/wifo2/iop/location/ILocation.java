/*
 * Serializable network address split into protocol, address, port and path; the port is boxed, so
 * it can be null.
 */
package de.selviro.wifo2.iop.location;

import java.io.Serializable;

public interface ILocation extends Serializable {
	public String getProtocol();
	public String getAddress();
	public Integer getPort();
	public String getPath();
}
