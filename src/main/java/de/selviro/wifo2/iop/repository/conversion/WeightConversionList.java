/*
 * Holds the weight units with kilogram as the base, using the same four-entry layout as the length
 * list and all offsets 0. For example, pound to ounce gives 0.45359 × 35.2733686 ≈ 15.9996 rather
 * than exactly 16.
 */
package de.selviro.wifo2.iop.repository.conversion;

/**
 * Example class to support most used weight units by storing factor and
 * offset.
 * 
 * 
 */
public class WeightConversionList extends AConversionList {

	/**
	 * set factors for weights
	 */
	@Override
	protected void initFactors() {
		// A milligram is 1e-6 kg, and 1e6 milligrams make a kilogram.
		addConversion(IConversion.UNIT_MILLIGRAM.hashCode(), new double[]{1e-06, 0.0, 1E06, 0.0});
		addConversion(IConversion.UNIT_CENTIGRAM.hashCode(), new double[]{1e-05, 0.0, 100000.0, 0.0});
		addConversion(IConversion.UNIT_DECIGRAM.hashCode(), new double[]{0.0001, 0.0, 10000.0, 0.0});
		addConversion(IConversion.UNIT_GRAM.hashCode(), new double[]{0.001, 0.0, 1000.0, 0.0});
		addConversion(IConversion.UNIT_DECAGRAM.hashCode(), new double[]{0.01, 0.0, 100.0, 0.0});
		addConversion(IConversion.UNIT_HECTOGRAM.hashCode(), new double[]{0.1, 0.0, 10.0, 0.0});
		// Kilogram is the identity entry that every other weight passes through.
		addConversion(IConversion.UNIT_KILOGRAM.hashCode(), new double[]{1.0, 0.0, 1.0, 0.0});
		addConversion(IConversion.UNIT_TON.hashCode(), new double[]{1000.0, 0.0, 0.001, 0.0});
		addConversion(IConversion.UNIT_GRAIN.hashCode(), new double[]{6.4799e-05, 0.0, 15432.33691877, 0.0});
		addConversion(IConversion.UNIT_OUNCE.hashCode(), new double[]{0.02835, 0.0, 35.2733686, 0.0});
		addConversion(IConversion.UNIT_POUND.hashCode(), new double[]{0.45359, 0.0, 2.20463414, 0.0});
	}
}
