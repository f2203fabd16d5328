package de.selviro.wifo2.iop.repository.support.translation;

/**
 * An operation of an interface: the request message and the message that answers it.
 */
public interface IOperation {

	/**
	 * @return signature of the request message
	 */
	public String getIn();

	/**
	 * @return signature of the answer, or <code>null</code> if the operation has no answer
	 */
	public String getOut();
}
