package de.selviro.wifo2.iop.repository.conversion;

import java.util.HashMap;

/**
 * Abstract class for conversions.
 * 
 * 
 */
public abstract class AConversionList implements IConversionList {

	/**
	 * Hash map to get the internal factor.
	 */
	private HashMap<Integer, double[]> mFactors;

	public AConversionList() {
		// Assigned before initFactors() so that subclasses can call addConversion() from it.
		mFactors = new HashMap<Integer, double[]>();
		initFactors();
	}

	/**
	 * Method to init and set factor
	 */
	protected abstract void initFactors();

	@Override
	public double[] getConversion(String origin, String target) {
		// Names are looked up as given, without lowercasing. A unit missing from this list leaves
		// resO or resT null, and the indexing below throws.
		double[] resO = mFactors.get(origin.hashCode());
		double[] resT = mFactors.get(target.hashCode());
		// origin -> base unit, then base unit -> target
		double[] conv =
		{ (resO[0] * resT[2]), resO[1] * resT[2] + resT[3]};

		return conv;
	}

	@Override
	public void addConversion(int hashcode, double[] factor) {
		// A later entry with the same hash code replaces the earlier one.
		mFactors.put(hashcode, factor);
	}
}
