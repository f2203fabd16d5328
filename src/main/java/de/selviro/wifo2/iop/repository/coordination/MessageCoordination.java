/*
 * Checks that application calls arrive in the order a Petri net allows, keeping one net per event
 * ID. The first type-104 call for an ID builds a net from the repository operations for its
 * signature and the source and target plugin names. A call is then accepted only when its
 * signature is a ready place, and accepting it fires the net. Type-204 events fire an existing net
 * without any check. A finished net is dropped at once on type 204, but only on the second
 * finished type-104 pass for its ID. Other event types get null.
 */
package de.selviro.wifo2.iop.repository.coordination;

import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.repository.IRepository;
import de.selviro.wifo2.iop.repository.coordination.support.petrinet.Petrinet;
import de.selviro.wifo2.iop.repository.support.translation.IOperation;

import java.util.HashMap;
import java.util.List;

public class MessageCoordination implements IMessageCoordination {
	private ISystemID mSystemID;
	private IRepository mRepository;
	/**
	 * Nets stored in this map are keyed by event ID, so every event sharing an ID advances the
	 * same net.
	 */
	private HashMap<Integer, Petrinet> mModels;
	private HashMap<Integer, Boolean> mFinishHelper;

	public MessageCoordination(IRepository repository) {
		mRepository = repository;
		mModels = new HashMap<>();
		mFinishHelper = new HashMap<>();
	}
	@Override
	public void setSystemID(ISystemID sysid){
		mSystemID = sysid;
	}

	@Override
	public ICoordinationResponse processEvent(IEvent event) {
		ICoordinationResponse response = null;
		int type = event.getType();
		// Type 104 is cast directly to IApplicationEvent.
		if (type == 104) {
			IApplicationEvent appEvent = (IApplicationEvent) event;
			// responses are not coordinated
			if(appEvent.getCall().getSignature().endsWith("OUT_RESPONSE")){
				response = new CoordinationResponse(false, null);
				return response;
			}
			Petrinet petrinet = null;
			if (mModels.keySet().contains(event.getID())) {
				petrinet = mModels.get(event.getID());
			} else {
				IGlobalServiceID sourceID = (IGlobalServiceID) appEvent
						.getSourceID();
				IGlobalServiceID targetID = (IGlobalServiceID) appEvent
						.getTargetID();
				// A side belonging to another system is named "iop". Only a side whose system ID
				// equals the one given to setSystemID uses its plugin name.
				String src = "iop";
				String tgt = "iop";
				if (sourceID.getSystemID().equals(mSystemID)) {
					src = sourceID.getPluginID().getPluginName();
				}
				if (targetID.getSystemID().equals(mSystemID)) {
					tgt = targetID.getPluginID().getPluginName();
				}
				List<IOperation> operations = mRepository
						.getOperations(appEvent.getCall().getSignature(),
								src, tgt);
				// The new net is fired once before the ready-place check below runs.
				petrinet = Petrinet.create(src, tgt, operations);
				if(src!=null){
				petrinet.fire();}
				mModels.put(event.getID(), petrinet);
				mFinishHelper.put(event.getID(),false);
			}
			// The check uses the ready places from before this firing, so the call must be one the
			// net currently expects.
			if (petrinet.getReadyPlaces().contains(
					appEvent.getCall().getSignature())) {
				petrinet.fire();
				if (petrinet.isFinished()) {
					// The first finished pass only sets the flag and keeps the net. A later
					// matching call with the same ID then removes it.
					if(!mFinishHelper.get(event.getID())){
						mFinishHelper.put(event.getID(),true);
					}else if(mFinishHelper.get(event.getID())){
						mModels.remove(event.getID());
					}
				}
				// The result lists the places ready after firing, that is, the calls allowed next.
				response = new CoordinationResponse(true,
						petrinet.getReadyPlaces());
			} else {
				response = new CoordinationResponse(false, null);}
		} else if (type == 204) {
			// No ordering check is made here. The response reports the places that were ready
			// before this firing.
			Petrinet petrinet = mModels.get(event.getID());
			if (petrinet != null) {
				List<String> firedPlaces = petrinet.getReadyPlaces();
				petrinet.fire();
				if (petrinet.isFinished())
					mModels.remove(event.getID());
				response = new CoordinationResponse(true, firedPlaces);}
			else {
				response = new CoordinationResponse(false, null);}
		}
		// Null is returned for any type other than 104 or 204.
		return response;
	}

}
