/*
 * Identifies a service globally by combining system, plugin, device and local service id, and
 * reports the system id as its network endpoint. Equality and hashing cover all four parts and
 * tolerate nulls, and the string form joins the parts with hyphens, which getID also returns.
 */
package de.selviro.wifo2.iop.identifier;

public class GlobalServiceID implements IGlobalServiceID {
	private static final long serialVersionUID = -5892844359668674277L;
	private ISystemID mSystemID;
	private IPluginID mPluginID;
	private IDeviceID mDeviceId;
	private String mServiceId;
	/**
	 * The type is fixed at ID_SERVICE and takes no part in equals or hashCode.
	 */
	private int mType = IID.ID_SERVICE;
	
	public GlobalServiceID(ISystemID systemID, IPluginID pluginID, IDeviceID deviceId, String serviceId) {
		mSystemID = systemID;
		mPluginID = pluginID;
		mDeviceId = deviceId;
		mServiceId = serviceId;
	}

	@Override
	public String getID() {
		// The ID is derived from the parts, so two instances with equal parts give the same
		// string, e.g. sys-plug-dev-svc for parts printing as sys, plug, dev and svc.
		return toString();
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public IEndpointID getEndpoint() {
		// The owning system, not the device, is reported as the endpoint.
		return mSystemID;
	}

	@Override
	public ISystemID getSystemID() {
		return mSystemID;
	}

	@Override
	public IPluginID getPluginID() {
		return mPluginID;
	}

	@Override
	public IDeviceID getDeviceID() {
		return mDeviceId;
	}

	@Override
	public String getObjectID() {
		return mServiceId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mDeviceId == null) ? 0 : mDeviceId.hashCode());
		result = prime * result + ((mPluginID == null) ? 0 : mPluginID.hashCode());
		result = prime * result + ((mServiceId == null) ? 0 : mServiceId.hashCode());
		result = prime * result + ((mSystemID == null) ? 0 : mSystemID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a GlobalServiceID.
		if (getClass() != obj.getClass())
			return false;
		GlobalServiceID other = (GlobalServiceID) obj;
		if (mDeviceId == null) {
			if (other.mDeviceId != null)
				return false;
		} else if (!mDeviceId.equals(other.mDeviceId))
			return false;
		if (mPluginID == null) {
			if (other.mPluginID != null)
				return false;
		} else if (!mPluginID.equals(other.mPluginID))
			return false;
		if (mServiceId == null) {
			if (other.mServiceId != null)
				return false;
		} else if (!mServiceId.equals(other.mServiceId))
			return false;
		if (mSystemID == null) {
			if (other.mSystemID != null)
				return false;
		} else if (!mSystemID.equals(other.mSystemID))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Null parts print as null, e.g. no device gives sys-plug-null-svc.
		sb.append(mSystemID + "-");
		sb.append(mPluginID + "-");
		sb.append(mDeviceId + "-");
		sb.append(mServiceId);
		return sb.toString();
	}
}
