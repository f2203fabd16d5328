/*
 * Value identifier of an endpoint: equality and hash use both the id and the location, so the same
 * id at two locations gives two distinct identifiers, while toString shows only the id.
 */
package de.selviro.wifo2.iop.identifier;

import de.selviro.wifo2.iop.location.ILocation;

import java.util.Objects;

/**
 * Identifies a device of a middleware (or a plugin's own endpoint) by its id and location.
 */
public class DeviceID implements IDeviceID {

	private static final long serialVersionUID = -7731036925236585342L;
	private String mID;
	private ILocation mLocation;
	private int mType = IID.ID_DEVICE;

	public DeviceID(String id, ILocation location) {
		mID = id;
		mLocation = location;
	}

	@Override
	public String getID() {
		return mID;
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public IEndpointID getEndpoint() {
		return this;
	}

	@Override
	public ILocation getLocation() {
		return mLocation;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mID, mLocation);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class check means a subclass instance never equals a DeviceID, even with the
		// same id and location.
		if (obj == null || getClass() != obj.getClass())
			return false;
		DeviceID other = (DeviceID) obj;
		return Objects.equals(mID, other.mID) && Objects.equals(mLocation, other.mLocation);
	}

	@Override
	public String toString() {
		return mID;
	}
}
