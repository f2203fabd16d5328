/*
 * Converts numbers between units by mapping the hash code of each lowercase unit name to one
 * shared list object per quantity (length, weight, temperature). AConversion's constructor calls
 * initLists once the map exists, and its transform lowercases both unit names, looks each one up,
 * and converts only when both lead to the same list instance. Otherwise it returns the number
 * unchanged. For example, transform(2, "Kilometer", "mile") finds the length list for both names
 * and gets a factor of 1000 × 0.000621371192 = 0.621371192 with offset 0, so it returns about
 * 1.2427.
 */
package de.selviro.wifo2.iop.repository.conversion;

/**
 * Example class Conversion.
 * It uses lists to group the units that can be converted into each other.
 * 
 * 
 */
public class Conversion extends AConversion {

	public Conversion() {
		// The super constructor already runs initLists here, so any subclass field initializers
		// have not run yet when the map is filled.
		super();
	}

	/**
	 * Method to init the conversion lists
	 */
	@Override
	public void initLists() {
		// A single instance serves each quantity, because transform compares the two lists with
		// equals. Meter to gram finds two different lists and returns the input unchanged.
		IConversionList length = new LengthConversionList();
		IConversionList weight = new WeightConversionList();
		IConversionList temperature = new TemperatureConversionList();

		getMapping().put(IConversion.UNIT_ASTRONOMICAL_UNIT.hashCode(), length);
		getMapping().put(IConversion.UNIT_CENTIMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_DECAMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_DECIMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_FOOT.hashCode(), length);
		getMapping().put(IConversion.UNIT_HECTOMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_INCH.hashCode(), length);
		getMapping().put(IConversion.UNIT_KILOMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_LIGHT_YEAR.hashCode(), length);
		getMapping().put(IConversion.UNIT_METER.hashCode(), length);
		getMapping().put(IConversion.UNIT_MICROMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_MILE.hashCode(), length);
		getMapping().put(IConversion.UNIT_MILLIMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_NANOMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_NAUTICAL_MILE.hashCode(), length);
		getMapping().put(IConversion.UNIT_PARSEC.hashCode(), length);
		getMapping().put(IConversion.UNIT_PICOMETER.hashCode(), length);
		getMapping().put(IConversion.UNIT_YARD.hashCode(), length);

		getMapping().put(IConversion.UNIT_CENTIGRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_DECAGRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_DECIGRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_GRAIN.hashCode(), weight);
		getMapping().put(IConversion.UNIT_GRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_HECTOGRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_KILOGRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_MILLIGRAM.hashCode(), weight);
		getMapping().put(IConversion.UNIT_OUNCE.hashCode(), weight);
		getMapping().put(IConversion.UNIT_POUND.hashCode(), weight);
		getMapping().put(IConversion.UNIT_TON.hashCode(), weight);

		// All three temperature units go to the same list, so the affine offsets in that list are
		// applied on every conversion between them.
		getMapping().put(IConversion.UNIT_CELSIUS.hashCode(), temperature);
		getMapping().put(IConversion.UNIT_KELVIN.hashCode(), temperature);
		getMapping().put(IConversion.UNIT_FAHRENHEIT.hashCode(), temperature);
	}
}
