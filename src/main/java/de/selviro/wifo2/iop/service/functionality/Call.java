package de.selviro.wifo2.iop.service.functionality;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A call of a service operation: its signature, its parameters and the type of its result.
 */
public class Call implements ICall, Serializable {

	private static final long serialVersionUID = -2839541102731648906L;
	private String mSignature;
	private List<IParameter> mParameters;
	private Class<?> mReturnType;

	/**
	 * Constructor.
	 * 
	 * @param signature The signature of the operation.
	 * @param parameters The parameters.
	 * @param returnType The type of the result, <code>null</code> if no result is expected.
	 */
	public Call(String signature, List<IParameter> parameters, Class<?> returnType) {
		mSignature = signature;
		mParameters = parameters;
		mReturnType = returnType;
	}

	@Override
	public String getSignature() {
		return mSignature;
	}

	@Override
	public List<IParameter> getParameters() {
		return mParameters;
	}

	@Override
	public Class<? extends Object> getReturnType() {
		return mReturnType;
	}

	@Override
	public boolean expectsResult() {
		// Whether a result is awaited depends only on the return type being set.
		return mReturnType != null;
	}

	@Override
	public int hashCode() {
		// The return type is part of equality, so the same signature and parameters with and
		// without an expected result are different calls.
		return Objects.hash(mSignature, mParameters, mReturnType);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Call other = (Call) obj;
		return Objects.equals(mSignature, other.mSignature) && Objects.equals(mParameters, other.mParameters)
				&& Objects.equals(mReturnType, other.mReturnType);
	}

	@Override
	public String toString() {
		// E.g. signature setLevel with the single parameter level=5 prints as setLevel[level=5].
		return mSignature + mParameters;
	}
}
