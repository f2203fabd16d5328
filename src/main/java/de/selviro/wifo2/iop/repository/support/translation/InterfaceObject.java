package de.selviro.wifo2.iop.repository.support.translation;

import java.util.Map;

/**
 * An interface of a middleware: its name and its operations, keyed by the row of their request message.
 */
public class InterfaceObject {

	private String mInterface;
	private Map<Integer, IOperation> mOperations;

	/**
	 * Holds the given map as is; DescriptionHandler keys it by each request message's row.
	 */
	public InterfaceObject(String name, Map<Integer, IOperation> operations) {
		mInterface = name;
		mOperations = operations;
	}

	public String getInterface() {
		return mInterface;
	}

	public Map<Integer, IOperation> getOperations() {
		return mOperations;
	}
}
