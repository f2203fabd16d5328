/*
 * Node identifier made of a name and a location. The name is its ID, system name and text, and
 * equals and hashCode compare name and location only, so the type field plays no part.
 */
package de.selviro.wifo2.iop.identifier;

import de.selviro.wifo2.iop.location.ILocation;

import java.util.Objects;

/**
 * Identifies a node (system) by its name and the location where it accepts connections.
 */
public class SystemID implements ISystemID {

	private static final long serialVersionUID = 3397187032442186385L;
	private String mName;
	private ILocation mLocation;
	private int mType = IID.ID_SYSTEM;

	public SystemID(String name, ILocation location) {
		mName = name;
		mLocation = location;
	}

	@Override
	public String getID() {
		return mName;
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public IEndpointID getEndpoint() {
		// A node is reached at itself, so its endpoint is this ID, whose location getLocation
		// returns.
		return this;
	}

	@Override
	public ILocation getLocation() {
		return mLocation;
	}

	@Override
	public String getSystemName() {
		return mName;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mName, mLocation);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		SystemID other = (SystemID) obj;
		return Objects.equals(mName, other.mName) && Objects.equals(mLocation, other.mLocation);
	}

	@Override
	public String toString() {
		return mName;
	}
}
