package de.selviro.wifo2.iop.translation.support;

import java.io.InputStream;

/**
 * The interface all message formats of other communcations
 * protocols that shall be supported by the IOP-Architecture
 * should implement to parse and send data.
 *
 */
public interface IFormat {
	/**
	 * Parses the data (from a byte-stream)
	 * @param data the byte-stream from which the data is read
	 */
	public void parse(InputStream data);
	/**
	 * Writes the content to a byte[] that could be sent byte
	 * another IOP-node in the network
	 * @return the byte[] written
	 */
	public Object create();
}
