/*
 * Describes a conversation as states, capability symbols, a transition function, and initial and
 * final states.
 */
package de.selviro.wifo2.iop.service.model;

import java.util.Vector;

public interface IConversation {

	Vector<IState> getStates();

	Vector<ICapability>getSymbols();
	
	ITransitionFunction getTransitionFunction();

	IState getInitialState();

	Vector<IState> getFinalState();
	
}
