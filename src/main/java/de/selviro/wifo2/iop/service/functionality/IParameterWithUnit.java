/*
 * Call parameter that also carries its unit as a string.
 */
package de.selviro.wifo2.iop.service.functionality;

public interface IParameterWithUnit extends IParameter{
	String getUnit();
}
