/*
 * One call parameter: key, declared type, value, meta information and a middleware-specific flag.
 */
package de.selviro.wifo2.iop.service.functionality;

public interface IParameter {
		
	public String getKey();
	
	public Class <? extends Object> getClazz();
	
	public Object getValue();
	
	public boolean isMiddlewareSpecific();
	
	public String getMetaInformation();

}
