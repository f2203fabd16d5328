/*
 * Holds the length units, each keyed by the hash of its name with entries [to-meter factor,
 * to-meter offset, from-meter factor, from-meter offset]. AConversionList.getConversion composes
 * the origin's to-meter factor with the target's from-meter factor. All offsets are 0, so every
 * length conversion is purely linear. For example, inch to foot gives 0.0254 × 3.280839895 ≈
 * 0.08333, so 12 inches yield about 1.0 foot.
 */
package de.selviro.wifo2.iop.repository.conversion;

/**
 * Example class to support most used length units by storing factor and
 * offset.
 * 
 * 
 */
public class LengthConversionList extends AConversionList {

	/**
	 * set factors for lengths
	 */
	@Override
	protected void initFactors() {
		// Meter is the base unit, so both directions use the identity factor 1.
		addConversion(IConversion.UNIT_METER.hashCode(), new double[]{1.0, 0.0, 1.0, 0.0});
		addConversion(IConversion.UNIT_DECIMETER.hashCode(), new double[]{0.1, 0.0, 10.0, 0.0});
		addConversion(IConversion.UNIT_CENTIMETER.hashCode(), new double[]{0.01, 0.0, 100.0, 0.0});
		addConversion(IConversion.UNIT_MILLIMETER.hashCode(), new double[]{0.001, 0.0, 1000.0, 0.0});
		addConversion(IConversion.UNIT_MICROMETER.hashCode(), new double[]{1e-06, 0.0, 1E06, 0.0});
		addConversion(IConversion.UNIT_NANOMETER.hashCode(), new double[]{1e-09, 0.0, 1E09, 0.0});
		addConversion(IConversion.UNIT_PICOMETER.hashCode(), new double[]{1e-12, 0.0, 1E12, 0.0});
		addConversion(IConversion.UNIT_DECAMETER.hashCode(), new double[]{10.0, 0.0, 0.1, 0.0});
		addConversion(IConversion.UNIT_HECTOMETER.hashCode(), new double[]{100.0, 0.0, 0.01, 0.0});
		addConversion(IConversion.UNIT_KILOMETER.hashCode(), new double[]{1000.0, 0.0, 0.001, 0.0});
		// The from-meter factors are rounded reciprocals. Converting inch to inch multiplies
		// 0.0254 by 39.3700787401, which gives a value very close to 1 but not exactly 1.
		addConversion(IConversion.UNIT_INCH.hashCode(), new double[]{0.0254, 0.0, 39.3700787401, 0.0});
		addConversion(IConversion.UNIT_FOOT.hashCode(), new double[]{0.3048, 0.0, 3.280839895, 0.0});
		addConversion(IConversion.UNIT_YARD.hashCode(), new double[]{0.9144, 0.0, 1.0936132983, 0.0});
		addConversion(IConversion.UNIT_MILE.hashCode(), new double[]{1609.344, 0.0, 0.000621371192, 0.0});
		addConversion(IConversion.UNIT_NAUTICAL_MILE.hashCode(), new double[]{1852.0, 0.0, 0.000539956803, 0.0});
		// These reciprocals are given to only four to seven significant digits, so light-year and
		// parsec results are only that precise.
		addConversion(IConversion.UNIT_LIGHT_YEAR.hashCode(), new double[]{9.460528E15, 0.0, 1.057e-16, 0.0});
		addConversion(IConversion.UNIT_ASTRONOMICAL_UNIT.hashCode(), new double[]{1.49597870691E11, 0.0, 6.684587e-12, 0.0});
		addConversion(IConversion.UNIT_PARSEC.hashCode(), new double[]{3.0856776E16, 0.0, 3.240779e-17, 0.0});
	}
}
