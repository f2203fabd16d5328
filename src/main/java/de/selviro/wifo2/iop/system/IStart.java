/*
 * Component that can be started through one parameterless method call.
 */
package de.selviro.wifo2.iop.system;

public interface IStart {
	public void start();
}
