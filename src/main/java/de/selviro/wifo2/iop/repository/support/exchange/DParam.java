/*
 * Holds one parameter of a method, matching the attributes of a "part" element; a null mapping or
 * meta means that attribute is left out when written.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

public class DParam implements IParam {

	private static final long serialVersionUID = 7511506111203920863L;
	private String mName;
	private String mType;
	private String mMapping;
	private String mMeta;
	
	public DParam(String name, String type, String mapping, String meta ) {
		mName = name;
		mType = type;
		mMapping = mapping;
		mMeta = meta;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getType() {
		return mType;
	}
	
	public String getMapping() {
		return mMapping;
	}

	public String getMetaInfo() {
		return mMeta;
	}
}
