/*
 * Holds one method of a service description: its signature, parameter list, return type and
 * optional mapping, matching a "message" element with its "part" children.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

import java.util.Vector;

public class DMethod implements IMethod {

	private static final long serialVersionUID = -1950217500169411486L;
	private String mSignature;
	private Vector<IParam> mParameters;
	private String mReturnType;
	private String mMapping;
	
	public DMethod(String signature, Vector<IParam> params, String returnType, String mapping) {
	
		mSignature = signature;
		// The vector is kept as passed, so addParameter also grows the caller's vector.
		mParameters = params;
		mReturnType = returnType;
		mMapping = mapping;
	}

	public String getSignature() {
		return mSignature;
	}

	public Vector<IParam> getParameters() {
		return mParameters;
	}
	
	public String getReturnType() {
		return mReturnType;
	}
	
	public String getMapping() {
		return mMapping;
	}
	
	public void addParameter(IParam param){
		this.mParameters.addElement(param);
	}
}
