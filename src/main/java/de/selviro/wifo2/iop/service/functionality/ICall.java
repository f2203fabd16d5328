/*
 * Describes a call: signature, parameters, return type and whether a result is expected.
 */
package de.selviro.wifo2.iop.service.functionality;

import java.util.List;

public interface ICall {

	public String getSignature();
	
	public List<IParameter> getParameters();

	public Class<? extends Object> getReturnType();

	public boolean expectsResult();

}
