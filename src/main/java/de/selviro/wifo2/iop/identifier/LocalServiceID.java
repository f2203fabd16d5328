/*
 * Service identifier built from the device that hosts the service and the object id on that
 * device. Its string id is the device's string, a dash and the object id. Equality and hash use
 * the same two parts.
 */
package de.selviro.wifo2.iop.identifier;

import java.util.Objects;

/**
 * Identifies a service as a plugin and its devices know it: the device and the object id there.
 */
public class LocalServiceID implements ILocalServiceID {

	private static final long serialVersionUID = -1427793620364781635L;
	private IDeviceID mDeviceID;
	private String mObjectID;
	private int mType = IID.ID_SERVICE;

	public LocalServiceID(IDeviceID deviceID, String objectID) {
		mDeviceID = deviceID;
		mObjectID = objectID;
	}

	@Override
	public String getID() {
		// Built from toString on each call: a device whose toString is "lamp" and object id "7"
		// give "lamp-7".
		return toString();
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public IEndpointID getEndpoint() {
		// Returns the same object as getDeviceID.
		return mDeviceID;
	}

	@Override
	public String getObjectID() {
		return mObjectID;
	}

	@Override
	public IDeviceID getDeviceID() {
		return mDeviceID;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mDeviceID, mObjectID);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LocalServiceID other = (LocalServiceID) obj;
		return Objects.equals(mDeviceID, other.mDeviceID) && Objects.equals(mObjectID, other.mObjectID);
	}

	@Override
	public String toString() {
		return mDeviceID + "-" + mObjectID;
	}
}
