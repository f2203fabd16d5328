/*
 * Service description subtype that adds no members of its own.
 */
package de.selviro.wifo2.iop.service;

import de.selviro.wifo2.iop.service.model.IServiceDescription;

public interface ILocalServiceDescription extends IServiceDescription {

}
