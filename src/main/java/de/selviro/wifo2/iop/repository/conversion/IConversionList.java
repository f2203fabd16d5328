package de.selviro.wifo2.iop.repository.conversion;

/**
 * Each list converts through one base unit. getConversion() combines the origin's to-base pair
 * with the target's from-base pair into a single factor and offset.
 */
public interface IConversionList {
    
    /**
     * Get the correct factor from list
     * @param origin The source type
     * @param target The target type
     * @return The factor as [0] and the offset as [1] to convert from origin to target
     */
    public double[] getConversion(String origin, String target);
    /**
     * Adds new conversion to list
     * @param hashcode The hashcode to the unit name
     * @param factor A double array with factor [0] and offset [1] to the base unit and factor [2] and offset [3] from the base unit.
     */
    public void addConversion(int hashcode, double[] factor);
}
