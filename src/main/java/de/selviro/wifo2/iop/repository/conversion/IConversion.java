/*
 * Declares the recognized unit names and the transform contract, grouped into length, weight and
 * temperature.
 */
package de.selviro.wifo2.iop.repository.conversion;

/**
 * AConversion lowercases caller input before hashing it, so these names must stay lowercase to
 * ever match a stored key.
 */
public interface IConversion {

	/** constants for specific units */
	public static final String UNIT_PICOMETER = "picometer";
	/**
	 * Length units. The metric prefixes run from pico to kilo, followed by imperial and
	 * astronomical units. Multi-word names are run together with no spaces, e.g. nauticalmile.
	 */
	public static final String UNIT_NANOMETER = "nanometer";
	public static final String UNIT_MICROMETER = "micrometer";
	public static final String UNIT_MILLIMETER = "millimeter";
	public static final String UNIT_CENTIMETER = "centimeter";
	public static final String UNIT_DECIMETER = "decimeter";
	public static final String UNIT_METER = "meter";
	public static final String UNIT_DECAMETER = "decameter";
	public static final String UNIT_HECTOMETER = "hectometer";
	public static final String UNIT_KILOMETER = "kilometer";
	public static final String UNIT_INCH = "inch";
	public static final String UNIT_FOOT = "foot";
	public static final String UNIT_YARD = "yard";
	public static final String UNIT_MILE = "mile";
	public static final String UNIT_NAUTICAL_MILE = "nauticalmile";
	public static final String UNIT_PARSEC = "parsec";
	public static final String UNIT_LIGHT_YEAR = "lightyear";
	public static final String UNIT_ASTRONOMICAL_UNIT = "astronomicalunit";

	/**
	 * Weight units, which map to the same list in Conversion.initLists.
	 */
	public static final String UNIT_MILLIGRAM = "milligram";
	public static final String UNIT_CENTIGRAM = "centigram";
	public static final String UNIT_DECIGRAM = "decigram";
	public static final String UNIT_GRAM = "gram";
	public static final String UNIT_DECAGRAM = "decagram";
	public static final String UNIT_HECTOGRAM = "hectogram";
	public static final String UNIT_KILOGRAM = "kilogram";
	public static final String UNIT_TON = "ton";
	public static final String UNIT_GRAIN = "grain";
	public static final String UNIT_OUNCE = "ounce";
	public static final String UNIT_POUND = "pound";

	/**
	 * Temperature units. These are the only ones whose conversions carry a nonzero offset.
	 */
	public static final String UNIT_KELVIN = "kelvin";
	public static final String UNIT_FAHRENHEIT = "fahrenheit";
	public static final String UNIT_CELSIUS = "celsius";

	/**
	 * Transform the passed number from the origin unit to the target unit by
	 * using the internally saved unit data.
	 */
	public Number transform(Number number, String origin, String target);

}
