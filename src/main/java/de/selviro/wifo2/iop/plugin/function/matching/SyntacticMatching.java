/*
 * Selects the services that offer any requested functionality by comparing each requested name
 * with capability names using exact, case-sensitive string equality.
 */
package de.selviro.wifo2.iop.plugin.function.matching;

import de.selviro.wifo2.iop.functions.matching.IMatchRequest;
import de.selviro.wifo2.iop.functions.matching.IServiceMatching;
import de.selviro.wifo2.iop.service.model.ICapability;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.ArrayList;
import java.util.List;

public class SyntacticMatching implements IServiceMatching {

	@Override
	public List<? extends IServiceDescription> lookup(List<? extends IServiceDescription> services, IMatchRequest request) {
		List<IServiceDescription> matchingServices = new ArrayList<IServiceDescription>();
		String[] requestedFunctionalities =  (String[]) request.getProperty(IMatchRequest.FUNCTIONALITY);
		// A missing functionality property means no filtering, so the result is a new list holding
		// all the given services.
		if (requestedFunctionalities != null) {
		for (String rf : requestedFunctionalities) { 
			for (IServiceDescription s : services) {
				for (ICapability c : s.getCapabilities()) {
					// The contains check adds each service only once, so with request {"a","b"} a
					// service offering both is listed once, in the order it first matched.
					if (rf.equals(c.getName()) && !matchingServices.contains(s)) matchingServices.add(s);
				}
			}
		}
		} else {
			// no functionality requested: every service matches
			matchingServices.addAll(services);
		}
		
		
		return matchingServices;
	}

}
