/*
 * Serializable service capability with a name, inputs, outputs, a category and a conversation.
 */
package de.selviro.wifo2.iop.service.model;

import java.io.Serializable;
import java.util.Vector;

public interface ICapability extends Serializable{

	String getName();

	Vector<IInput> getInputs();

	Vector<IOutput> getOutputs();

	ICategory getCategory();

	IConversation getConversation();
	
}
