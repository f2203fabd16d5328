/*
 * Component that can be stopped through one parameterless method call.
 */
package de.selviro.wifo2.iop.system;

public interface IStop {
	public void stop();
}
