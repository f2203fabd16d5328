/*
 * Member-less subtype of IConnection, implemented by the HTTP server connection.
 */
package de.selviro.wifo2.iop.connection;

public interface IAcceptConnection extends IConnection {
	
}
