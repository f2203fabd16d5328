/*
 * Serializable match request exposing properties by string key, including a functionality entry.
 */
package de.selviro.wifo2.iop.functions.matching;

import java.io.Serializable;

public interface IMatchRequest extends Serializable {
	public static final String FUNCTIONALITY = "functionality";

	public Object getProperty(String key);
}
