package de.selviro.wifo2.iop.service.model;

import java.util.Objects;
import java.util.Vector;

/**
 * A capability known by its name only, e.g. the name of an interface in the description files.
 */
public class Capability implements ICapability {

	private static final long serialVersionUID = 8325316806357318893L;
	private String mName;

	public Capability(String name) {
		mName = name;
	}

	@Override
	public String getName() {
		return mName;
	}

	/**
	 * @return <code>null</code>: the inputs are not described
	 */
	@Override
	public Vector<IInput> getInputs() {
		return null;
	}

	/**
	 * @return <code>null</code>: the outputs are not described
	 */
	@Override
	public Vector<IOutput> getOutputs() {
		return null;
	}

	/**
	 * @return <code>null</code>: no category is described
	 */
	@Override
	public ICategory getCategory() {
		return null;
	}

	/**
	 * @return <code>null</code>: no conversation is described
	 */
	@Override
	public IConversation getConversation() {
		return null;
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, matching equals, which treats two null names as equal.
		return Objects.hashCode(mName);
	}

	@Override
	public boolean equals(Object obj) {
		// Uses instanceof, so a subclass with the same name is equal; only the name counts.
		return obj instanceof Capability && Objects.equals(mName, ((Capability) obj).mName);
	}

	@Override
	public String toString() {
		return mName;
	}
}
