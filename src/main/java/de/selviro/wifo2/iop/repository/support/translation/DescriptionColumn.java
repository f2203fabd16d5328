/*
 * Pairs a middleware's name with its message descriptions by row, where one row may hold several
 * descriptions. The map is kept as given, and toString appends the row keys, e.g. m[1, 2].
 */
package de.selviro.wifo2.iop.repository.support.translation;

import org.apache.commons.collections4.ListValuedMap;

/**
 * The message descriptions of one middleware, keyed by their rows.
 */
public class DescriptionColumn {

	private String mMiddleware;
	private ListValuedMap<Integer, IDescription> mDescriptions;

	public DescriptionColumn(String middleware, ListValuedMap<Integer, IDescription> descriptions) {
		mMiddleware = middleware;
		mDescriptions = descriptions;
	}

	public ListValuedMap<Integer, IDescription> getDescriptions() {
		return mDescriptions;
	}

	@Override
	public String toString() {
		return mMiddleware + mDescriptions.keySet();
	}
}
