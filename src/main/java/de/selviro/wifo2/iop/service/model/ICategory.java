/*
 * Category of a capability, exposed only through its name string.
 */
package de.selviro.wifo2.iop.service.model;

public interface ICategory {

	public String getName();

}
