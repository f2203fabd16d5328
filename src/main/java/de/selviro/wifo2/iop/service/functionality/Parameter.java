/*
 * Serializable key-value parameter with optional meta text. Equality covers key, value and meta
 * text, and its type is read from the value's runtime class.
 */
package de.selviro.wifo2.iop.service.functionality;

import java.io.Serializable;
import java.util.Objects;

/**
 * A named parameter value, with optional meta information such as its unit.
 */
public class Parameter implements IParameter, Serializable {

	private static final long serialVersionUID = 4437003963360497385L;
	private String mKey;
	private Object mValue;
	private String mMetaInformation;

	public Parameter(String key, Object value) {
		// Delegates with null meta information, which toString then leaves out.
		this(key, value, null);
	}

	public Parameter(String key, Object value, String metaInformation) {
		mKey = key;
		mValue = value;
		mMetaInformation = metaInformation;
	}

	@Override
	public String getKey() {
		return mKey;
	}

	@Override
	public Class<? extends Object> getClazz() {
		// A null value has no class, so null is returned instead of a type.
		return mValue == null ? null : mValue.getClass();
	}

	@Override
	public Object getValue() {
		return mValue;
	}

	/**
	 * @return <code>false</code>: a parameter is translated by its key, whatever its middleware
	 */
	@Override
	public boolean isMiddlewareSpecific() {
		return false;
	}

	@Override
	public String getMetaInformation() {
		return mMetaInformation;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mKey, mValue, mMetaInformation);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Parameter other = (Parameter) obj;
		// Values compare with their own equals, so Integer 5 and Long 5 make different parameters.
		return Objects.equals(mKey, other.mKey) && Objects.equals(mValue, other.mValue)
				&& Objects.equals(mMetaInformation, other.mMetaInformation);
	}

	@Override
	public String toString() {
		// For example, (speed, 5, km/h) prints speed=5 km/h, and without meta text it prints
		// speed=5.
		return mKey + "=" + mValue + (mMetaInformation == null ? "" : " " + mMetaInformation);
	}
}
