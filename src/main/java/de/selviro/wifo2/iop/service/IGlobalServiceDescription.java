/*
 * Serializable service description that also reports whether its service is local.
 */
package de.selviro.wifo2.iop.service;

import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.io.Serializable;

public interface IGlobalServiceDescription extends IServiceDescription, Serializable {
	boolean isLocal();
}
