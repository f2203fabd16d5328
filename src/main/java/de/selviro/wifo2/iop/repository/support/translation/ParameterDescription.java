package de.selviro.wifo2.iop.repository.support.translation;

/**
 * Description of a parameter of a message: its name, its type, its unit and an optional default value.
 */
public class ParameterDescription {

	private String mName;
	private String mType;
	private String mUnit;
	private String mValue;

	public ParameterDescription(String name, String type, String unit, String value) {
		mName = name;
		mType = type;
		// The unit comes from the description's meta attribute, and getMetaInfo returns this same
		// value.
		mUnit = unit;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getType() {
		return mType;
	}

	public String getUnit() {
		return mUnit;
	}

	public String getValue() {
		return mValue;
	}

	/**
	 * @return the meta information of the parameter, which is its unit
	 */
	public String getMetaInfo() {
		return mUnit;
	}
}
