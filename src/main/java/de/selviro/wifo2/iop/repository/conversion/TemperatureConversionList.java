package de.selviro.wifo2.iop.repository.conversion;

/**
 * Example class to support most used temperature units by storing factor
 * and offset.
 * 
 * 
 */
public class TemperatureConversionList extends AConversionList {

	/**
	 * set factors for temperatures
	 */
	@Override
	protected void initFactors() {
		// Kelvin is the base unit. Example: celsius to fahrenheit gives factor 1.0 * 1.8 = 1.8 and
		// offset 273.15 * 1.8 - 459.67 = 32, so 100 becomes 212.
		addConversion(IConversion.UNIT_KELVIN.hashCode(), new double[]{1.0, 0.0, 1.0, 0.0});
		addConversion(IConversion.UNIT_CELSIUS.hashCode(), new double[]{1.0, 273.15, 1.0, -273.15});
		addConversion(IConversion.UNIT_FAHRENHEIT.hashCode(), new double[]{0.5555555555, 255.3722222222, 1.8, -459.67});
	}
}
