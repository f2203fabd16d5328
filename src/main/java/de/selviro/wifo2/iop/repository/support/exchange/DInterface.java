/*
 * Holds an interface's name and its optional mapping, as read from or written to the "interface"
 * element of a description file.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

public class DInterface implements IInterface {

	private static final long serialVersionUID = -1096621286504658961L;
	private String mName;
	private String mMapping;
	
	public DInterface(String name, String mapping) {
		mName = name;
		mMapping = mapping;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getMapping() {
		return mMapping;
	}
}
