package de.selviro.wifo2.iop.identifier;

public class AdminID implements IComponentID{
	
	private static final long serialVersionUID = -2226062432315904724L;
	private String mID;
	private int mType;

	/*
	 * This class is used for recreation of serialised service descriptions, where
	 * ID components are not important.
	 */
	public AdminID(String id) {
		mID = id;
		mType = IComponentID.ID_ADMIN;
	}
	
	@Override
	public String getID() {
		return mID;
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public IEndpointID getEndpoint() {
		// Admin IDs have no endpoint, so callers must handle null here.
		return null;
	}

}
