/*
 * Serializable description of a service under its local ID, holding name, capabilities and
 * properties. Equality and hashing use ID, name and capabilities only, so the properties never
 * change whether two descriptions match.
 */
package de.selviro.wifo2.iop.service;

import de.selviro.wifo2.iop.identifier.ILocalServiceID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.service.model.ICapability;
import de.selviro.wifo2.iop.service.model.IProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Describes a service as a plugin and its devices know it: its local id, name and capabilities in the middleware's terms.
 */
public class LocalService implements ILocalServiceDescription, Serializable {

	private static final long serialVersionUID = -6602185357217431284L;
	private ILocalServiceID mID;
	private String mName;
	private List<ICapability> mCapabilities;
	private List<IProperty> mProperties;

	public LocalService(ILocalServiceID id, String name, List<ICapability> capabilities, List<IProperty> properties) {
		mID = id;
		mName = name;
		mCapabilities = capabilities;
		mProperties = properties;
	}

	/**
	 * Returns the local ID under the wider IServiceID type.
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
	public int hashCode() {
		// Uses the same three fields as equals, so equal descriptions share a hash.
		return Objects.hash(mID, mName, mCapabilities);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LocalService other = (LocalService) obj;
		// Capability lists compare in order: [a, b] and [b, a] are unequal.
		return Objects.equals(mID, other.mID) && Objects.equals(mName, other.mName) && Objects.equals(mCapabilities, other.mCapabilities);
	}

	@Override
	public String toString() {
		// Prints as name(ID, [capabilities]), leaving out the properties.
		return mName + "(" + mID + ", " + mCapabilities + ")";
	}
}
