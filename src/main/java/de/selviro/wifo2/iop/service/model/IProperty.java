/*
 * Named, annotated property with an integer type code; three type constants are declared here.
 */
package de.selviro.wifo2.iop.service.model;

public interface IProperty {

	public static final int TYPE_CONTEXT = 0;
	public static final int TYPE_QUALITATIVE = 1;
	public static final int TYPE_QUANTITATIVE = 2;

	int getType();
	
	String getName();

	IAnnotation getAnnotation();

}
