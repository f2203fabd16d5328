package de.selviro.wifo2.iop.repository.support.translation;

import java.util.Map;

/**
 * Description of a message of a middleware: its signature and its parameters, keyed by the parameter's row.
 */
public interface IDescription {

	public String getSignature();

	/**
	 * Keyed by the maps attribute of each part; one parameter per row.
	 */
	public Map<Integer, ParameterDescription> getParameters();
}
