/*
 * Map-backed match request: the array constructor stores the given functionality array under the
 * functionality key, and getProperty reads any key, returning null when it is absent.
 */
package de.selviro.wifo2.iop.functions.matching;

import java.util.HashMap;
import java.util.Map;

public class SimpleMatchRequest implements IMatchRequest {
	private static final long serialVersionUID = 7770099491012243487L;
	private Map<String, Object> mProperties = new HashMap<String, Object>();

	public SimpleMatchRequest(){
	}
	
	public SimpleMatchRequest(String[] functionality) {
		this();
		mProperties.put(FUNCTIONALITY, functionality);
	}

	@Override
	public Object getProperty(String key) {
		return mProperties.get(key);
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Request (");
		for (Map.Entry<String, Object> e: mProperties.entrySet()){
			// Array values print in their default Object form, and a trailing comma stays before
			// the closing parenthesis.
			sb.append(e.getKey()+ ":" + e.getValue() + ", ");
		}
		sb.append(")");
		return sb.toString();
	}
}
