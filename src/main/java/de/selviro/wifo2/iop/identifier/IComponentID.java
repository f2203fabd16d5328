/*
 * Marker subtype of IID adding no methods; plugin and system IDs extend it.
 */
package de.selviro.wifo2.iop.identifier;

public interface IComponentID extends IID  {

}
