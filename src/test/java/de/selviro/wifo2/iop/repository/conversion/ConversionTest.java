/*
 * Checks unit conversion through transform: temperatures need an offset as well as a factor,
 * lengths only a factor, and a pair of units that don't belong together gives back the number that
 * was passed in.
 */
package de.selviro.wifo2.iop.repository.conversion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionTest {

	private Conversion mConversion = new Conversion();

	@Test
	public void temperaturesConvertWithTheirOffsets() {
		assertEquals(100.0, mConversion.transform(212, IConversion.UNIT_FAHRENHEIT, IConversion.UNIT_CELSIUS).doubleValue(), 1e-6);
		// At -40 both scales agree, so the value only comes back when the offset and the factor
		// are both applied in the right order; the source unit is given as a plain string here
		// instead of the constant.
		assertEquals(-40.0, mConversion.transform(-40, "Celsius", IConversion.UNIT_FAHRENHEIT).doubleValue(), 1e-6);
		assertEquals(273.15, mConversion.transform(0, IConversion.UNIT_CELSIUS, IConversion.UNIT_KELVIN).doubleValue(), 1e-9);
	}

	@Test
	public void lengthsConvertByFactor() {
		assertEquals(1609.344, mConversion.transform(1, IConversion.UNIT_MILE, IConversion.UNIT_METER).doubleValue(), 1e-3);
		assertEquals(2.54, mConversion.transform(1, IConversion.UNIT_INCH, IConversion.UNIT_CENTIMETER).doubleValue(), 1e-9);
	}

	@Test
	public void unitsOfDifferentKindsLeaveTheNumberAsItIs() {
		assertEquals(5, mConversion.transform(5, IConversion.UNIT_METER, IConversion.UNIT_GRAM));
		// An unknown unit name is handled like a mismatched pair: no conversion, the input is
		// returned.
		assertEquals(5, mConversion.transform(5, "furlong", IConversion.UNIT_METER));
	}
}
