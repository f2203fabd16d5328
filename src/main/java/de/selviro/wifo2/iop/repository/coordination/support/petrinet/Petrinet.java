package de.selviro.wifo2.iop.repository.coordination.support.petrinet;

import de.selviro.wifo2.iop.repository.support.translation.IOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Coordination model of one call: a chain of places, one per message signature in the order the messages are expected,
 * from the source middleware's request through iop to the target middleware and back the answers. The token moves one
 * place on at each firing.
 */
public class Petrinet {

	private List<String> mPlaces;
	private int mMarking;

	private Petrinet(List<String> places) {
		mPlaces = places;
		mMarking = 0;
	}

	/**
	 * Creates the model of a call.
	 * 
	 * @param source Name of the source middleware, "iop" if the call comes from another node.
	 * @param target Name of the target middleware, "iop" if the call goes to another node.
	 * @param operations The iop operation, then the source's (if source is not iop), then the target's (if target is not iop).
	 * @return The model, its token on the first place.
	 */
	public static Petrinet create(String source, String target, List<IOperation> operations) {
		// Index 0 is always iop's operation. The source's operation, if any, takes index 1 and
		// pushes the target's to index 2.
		int next = 1;
		IOperation iop = operations.isEmpty() ? null : operations.get(0);
		IOperation src = null;
		IOperation tgt = null;
		if (!"iop".equalsIgnoreCase(source) && next < operations.size()) {
			src = operations.get(next++);
		}
		if (!"iop".equalsIgnoreCase(target) && next < operations.size()) {
			tgt = operations.get(next);
		}

		// Requests run source, iop, target; answers run back target, iop, source, skipping
		// operations without an answer. E.g. source zigbee, target iop, operations [iop(I, I_R),
		// zigbee(S, S_R)] give the places S, I, I_R, S_R.
		List<String> places = new ArrayList<String>();
		for (IOperation op : new IOperation[] { src, iop, tgt }) {
			if (op != null) {
				places.add(op.getIn());
			}
		}
		for (IOperation op : new IOperation[] { tgt, iop, src }) {
			if (op != null && op.getOut() != null) {
				places.add(op.getOut());
			}
		}
		return new Petrinet(places);
	}

	/**
	 * Moves the token to the next place.
	 */
	public void fire() {
		// Firing past the last place is ignored, so the marking never exceeds the place count.
		if (!isFinished()) {
			mMarking++;
		}
	}

	/**
	 * @return the signature expected next, none if the model is finished
	 */
	public List<String> getReadyPlaces() {
		if (isFinished()) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Collections.singletonList(mPlaces.get(mMarking)));
	}

	public boolean isFinished() {
		// Empty operations give no places, so such a model is finished at once.
		return mMarking >= mPlaces.size();
	}
}
