package de.selviro.wifo2.iop.repository.conversion;

import java.util.HashMap;

/**
 * The AConversion class is an abstract class to store unit dependent data
 * for conversions.
 * 
 */
public abstract class AConversion implements IConversion {

	/**
	 * Hash map with hashcode of the unit name as key and conversion list to
	 * support the unit conversions as value
	 */
	private HashMap<Integer, IConversionList> mMapping;

	/**
	 * Default constructor for the a conversion. Only to init the member
	 * variables and trigger the initLists() method.
	 */
	public AConversion() {
		// mMapping must be assigned before initLists() runs, because subclass implementations fill
		// it through getMapping() from within this constructor.
		mMapping = new HashMap<Integer, IConversionList>();
		initLists();
	}

	/**
	 * Abstract method to initialize conversion lists.
	 */
	public abstract void initLists();

	/**
	 * Method to transform the given number from origin to target unit. If both
	 * units do not belong to the same conversion list, the number is returned
	 * unchanged.
	 * 
	 * @param number The number to be converted
	 * @param origin The original (source) unit
	 * @param target The desired target unit
	 * @return The number in target unit
	 */
	@Override
	public Number transform(Number number, String origin, String target) {
		// Lowercasing lets callers pass any letter case, since the keys are hash codes of the
		// lowercase unit constants. A null unit name throws a NullPointerException here.
		origin = origin.toLowerCase();
		target = target.toLowerCase();

		IConversionList originList = mMapping.get(origin.hashCode());
		IConversionList targetList = mMapping.get(target.hashCode());
		// Both units must map to the same list instance. Unknown units, or units from different
		// groups, fall through and the input Number is returned unchanged. Example: 2 kilometer to
		// meter gives factor 1000 and offset 0, so 2000.0.
		if (originList != null && originList.equals(targetList)) {
			double[] res = originList.getConversion(origin, target);
			double factor = res[0];
			double parameter = res[1];
			return number.doubleValue() * factor + parameter;

		}
		return number;
	}

	/**
	 * Method to get the internal mapping.
	 * 
	 * @return The internal mapping with keys and lists
	 */
	public HashMap<Integer, IConversionList> getMapping() {
		return mMapping;
	}
}
