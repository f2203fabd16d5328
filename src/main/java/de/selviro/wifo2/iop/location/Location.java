/*
 * Value object for an endpoint address, filled either by parsing a URI string or from its four
 * parts. Equals and hashCode cover all four fields, and toString rebuilds the URI-like form.
 */
package de.selviro.wifo2.iop.location;

import java.net.URI;
import java.util.Objects;

/**
 * Location of an endpoint: protocol, address, port and path, e.g. <code>tcp://127.0.0.1:4711</code>.
 */
public class Location implements ILocation {

	private static final long serialVersionUID = -4125377296613482309L;
	private String mProtocol;
	private String mAddress;
	private Integer mPort;
	private String mPath;

	/**
	 * Parses a location of the form <code>protocol://address:port/path</code>.
	 * 
	 * @param location The location string.
	 */
	public Location(String location) {
		// Throws IllegalArgumentException for a malformed string and NullPointerException for
		// null.
		URI uri = URI.create(location);
		mProtocol = uri.getScheme();
		mAddress = uri.getHost();
		// URI reports a missing port as -1, which is kept here as null.
		mPort = uri.getPort() == -1 ? null : uri.getPort();
		// An empty path becomes null, so a parsed location equals one built with a null path.
		mPath = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath();
	}

	public Location(String protocol, String address, int port, String path) {
		mProtocol = protocol;
		mAddress = address;
		mPort = port;
		mPath = path;
	}

	@Override
	public String getProtocol() {
		return mProtocol;
	}

	@Override
	public String getAddress() {
		return mAddress;
	}

	@Override
	public Integer getPort() {
		return mPort;
	}

	@Override
	public String getPath() {
		return mPath;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mProtocol, mAddress, mPort, mPath);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Location other = (Location) obj;
		return Objects.equals(mProtocol, other.mProtocol) && Objects.equals(mAddress, other.mAddress)
				&& Objects.equals(mPort, other.mPort) && Objects.equals(mPath, other.mPath);
	}

	@Override
	public String toString() {
		// Without a protocol no scheme is written: (null, host, 5000, null) prints host:5000.
		return (mProtocol == null ? "" : mProtocol + "://") + mAddress + ":" + mPort + (mPath == null ? "" : mPath);
	}
}
