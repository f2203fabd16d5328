/*
 * Plugin identifier made of a name and a device ID. The name is returned as its ID, its plugin
 * name and its text, and the device ID serves as both its endpoint and its device ID.
 */
package de.selviro.wifo2.iop.identifier;

import java.util.Objects;

/**
 * Identifies a plugin by the name of its middleware and its own endpoint towards the devices.
 */
public class PluginID implements IPluginID {

	private static final long serialVersionUID = 6147920364385870412L;
	private String mName;
	private IDeviceID mDeviceID;
	/**
	 * Not part of equals or hashCode; only the name and the device ID tell two IDs apart.
	 */
	private int mType = IID.ID_PLUGIN;

	public PluginID(String name, IDeviceID deviceID) {
		mName = name;
		mDeviceID = deviceID;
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
		return mDeviceID;
	}

	@Override
	public String getPluginName() {
		return mName;
	}

	@Override
	public IDeviceID getDeviceID() {
		return mDeviceID;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mName, mDeviceID);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PluginID other = (PluginID) obj;
		return Objects.equals(mName, other.mName) && Objects.equals(mDeviceID, other.mDeviceID);
	}

	@Override
	public String toString() {
		return mName;
	}
}
