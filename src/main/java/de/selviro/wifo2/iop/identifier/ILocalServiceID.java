/*
 * Service ID without system or plugin parts; the mapping pairs it with both.
 */
package de.selviro.wifo2.iop.identifier;

public interface ILocalServiceID extends IServiceID {

}
