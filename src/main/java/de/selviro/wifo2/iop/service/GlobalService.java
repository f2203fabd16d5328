/*
 * Serializable description of a service under its global ID, holding name, capabilities,
 * properties and a local flag. Equality and hashing use ID, name and capabilities only, so two
 * descriptions that differ just in properties or the flag are the same key in a set or map.
 */
package de.selviro.wifo2.iop.service;

import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.service.model.ICapability;
import de.selviro.wifo2.iop.service.model.IProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Describes a service as all nodes know it: its global id, name and capabilities in iop terms.
 */
public class GlobalService implements IGlobalServiceDescription, Serializable {

	private static final long serialVersionUID = 5209413795539478171L;
	private IGlobalServiceID mID;
	private String mName;
	private List<ICapability> mCapabilities;
	private List<IProperty> mProperties;
	/**
	 * Set once by the constructor and reported by isLocal; it is left out of equals, hashCode and
	 * toString.
	 */
	private boolean mLocal;

	public GlobalService(IGlobalServiceID id, String name, List<ICapability> capabilities, List<IProperty> properties, boolean local) {
		mID = id;
		mName = name;
		mCapabilities = capabilities;
		mProperties = properties;
		mLocal = local;
	}

	/**
	 * Returns the global ID under the wider IServiceID type.
	 */
	@Override
	public IServiceID getId() {
		return mID;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public List<ICapability> getCapabilities() {
		return mCapabilities;
	}

	@Override
	public List<IProperty> getProperties() {
		return mProperties;
	}

	@Override
	public boolean isLocal() {
		return mLocal;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mID, mName, mCapabilities);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		GlobalService other = (GlobalService) obj;
		// Capability lists compare element by element in order, so the same capabilities in
		// another order are unequal.
		return Objects.equals(mID, other.mID) && Objects.equals(mName, other.mName) && Objects.equals(mCapabilities, other.mCapabilities);
	}

	@Override
	public String toString() {
		return mName + "(" + mID + ", " + mCapabilities + ")";
	}
}
