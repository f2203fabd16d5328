/*
 * Callback that receives the source object and the data it delivers.
 */
package de.selviro.wifo2.iop.system;

public interface ICallback {

	public void callback(Object source, Object data);

}
