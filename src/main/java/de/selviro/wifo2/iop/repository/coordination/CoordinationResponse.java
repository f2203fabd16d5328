package de.selviro.wifo2.iop.repository.coordination;

/**
 * This class represents the response send by the MessageCoordination.
 * 
 *
 */
public class CoordinationResponse implements ICoordinationResponse {

	/**
	 * A wrapper for coordination results. The boolean attribute mValid
	 * indicates whether the coordination has been successful or not. The
	 * 'object' attribute mResult may hold coordination relevant information
	 * such as the ready places of the coordination model.
	 */
	private boolean mValid;
	private Object mResult;

	/**
	 * The result is stored as passed and may be null. Invalid responses from MessageCoordination
	 * always carry null.
	 */
	public CoordinationResponse(boolean valid, Object result) {
		mValid = valid;
		mResult = result;
	}

	@Override
	public boolean isValid() {
		return mValid;
	}

	@Override
	public Object getResult() {
		return mResult;
	}

	@Override
	public String toString() {
		// A null result is printed as "null".
		return "Valid: " + mValid + " - Result: " + mResult;
	}

}
