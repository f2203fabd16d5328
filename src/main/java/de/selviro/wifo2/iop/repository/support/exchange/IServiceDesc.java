/*
 * One description file's middleware, name, methods and interface, which may be null.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

import java.io.Serializable;
import java.util.List;

public interface IServiceDesc extends Serializable {

	public String getMiddleware();
	
	public String getName();
	
	public List<IMethod> getMethods();
	
	public IInterface getInterface();
	
}
