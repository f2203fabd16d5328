/*
 * Named input of a capability; it exposes only its name.
 */
package de.selviro.wifo2.iop.service.model;

public interface IInput {
	
	String getName();
}
