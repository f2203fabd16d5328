/*
 * Pairs a middleware's name with its interfaces by row, where one row may hold several interfaces.
 * The map is kept as given, and toString appends the row keys, e.g. m[3].
 */
package de.selviro.wifo2.iop.repository.support.translation;

import org.apache.commons.collections4.ListValuedMap;

/**
 * The interfaces of one middleware, keyed by their rows.
 */
public class InterfaceColumn {

	private String mMiddleware;
	private ListValuedMap<Integer, InterfaceObject> mInterfaces;

	public InterfaceColumn(String middleware, ListValuedMap<Integer, InterfaceObject> interfaces) {
		mMiddleware = middleware;
		mInterfaces = interfaces;
	}

	public ListValuedMap<Integer, InterfaceObject> getInterfaces() {
		return mInterfaces;
	}

	@Override
	public String toString() {
		return mMiddleware + mInterfaces.keySet();
	}
}
