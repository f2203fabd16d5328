package de.selviro.wifo2.iop.functions.matching;

import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.List;

/**
 * This interface represents a simple service matching approach. Matching approaches must adhere to this interface.
 */
public interface IServiceMatching {

	/**
	 * This method takes the currently discovered services and compares the functionality of these services with a given
	 * request and returns matches.
	 * 
	 * @param services
	 *            the currently discovered services.
	 * @param request
	 *            a given request.
	 * 
	 * @return the matching services.
	 */
	public abstract List<? extends IServiceDescription> lookup(List<? extends IServiceDescription> services, IMatchRequest request);

}
