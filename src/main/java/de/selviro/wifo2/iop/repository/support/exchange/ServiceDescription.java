/*
 * Holds one service description as built by EventDescriptionHandler from a parsed file and read by
 * WSDLHandler when writing one back; fields are kept as given, so the method list is shared with
 * the caller.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

import java.util.List;

public class ServiceDescription implements IServiceDesc {
	
	private static final long serialVersionUID = 4955767795305391914L;
	private String mMiddleware;
	private String mFilename;
	private List<IMethod> mMethods;
	private IInterface mInterface;
	
	public ServiceDescription(String middleware, String file, List<IMethod> methods, IInterface interf) {
		mMiddleware = middleware;
		mFilename = file;
		mMethods = methods;
		mInterface = interf;
	}
	
	 public String getMiddleware() {
		return mMiddleware;
	}
	 
	 public String getName() {
		return mFilename;
	 }
	 
	 public List<IMethod> getMethods() {
		return mMethods;
	 }
	 
	 public IInterface getInterface() {
		return mInterface;
	 }
	 
	 /**
	  * Shows only middleware and name, for example [iop, Foo].
	  */
	 public String toString() {
		 StringBuffer sb = new StringBuffer();
		 
		 sb.append("[");
		 sb.append(mMiddleware + ", ");
		 sb.append(mFilename);
		 sb.append("]");
		 
		 return sb.toString();
	 }
}
