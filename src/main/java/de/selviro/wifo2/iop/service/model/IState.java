/*
 * State of a conversation, exposed only through its name string.
 */
package de.selviro.wifo2.iop.service.model;

public interface IState {
	String getName();
}
