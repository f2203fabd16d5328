/*
 * Routes directed events hop by hop through a table of known systems, their hop counts and their
 * next hops, and fills that table with an echo wave. Device registrations add direct neighbors at
 * one hop; deregistrations remove a system and every route through it. Four seconds after
 * construction, a background thread pings all neighbors. Each node forwards the first ping of a
 * wave, merges the tables that pings and pongs carry, and sends a pong toward the neighbor that
 * first reached it once pings have come from all its neighbors.
 */
package de.selviro.wifo2.iop.system.functions.routing;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IDirectedEvent;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IRouteEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceDeregistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.DeviceRegistrationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.RouteEvent;
import de.selviro.wifo2.iop.functions.routing.IRouting;
import de.selviro.wifo2.iop.functions.routing.IRoutingTable;
import de.selviro.wifo2.iop.identifier.IEndpointID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.system.IEnqueue;
import de.selviro.wifo2.iop.system.eventing.event.PingEvent;
import de.selviro.wifo2.iop.system.eventing.event.PongEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EchoRouting implements IRouting {
	
	private static final int MAX_HOPS = 3;
	private static final short STATE_WHITE = 0;
	private static final short STATE_RED = 1;
	private static final short STATE_GREEN = 2;
	
	private ISystemID 			mSystemID;
	private IEnqueue 			mQueue;
	private IMediator 			mMediator;
	private IConnectionManager 	mConnectionManager;
	private IRoutingTable		mRoutingTable;
	
	/**
	 * Per-wave bookkeeping keyed by the wave's initiator: the color state, the number of pings
	 * received, and the neighbor the first ping came from, which is where the pong goes. All three
	 * entries are removed when the wave ends at this node.
	 */
	private Map<ISystemID,Short> mNodeStates;
	private Map<ISystemID,Integer> mNeighbors;
	private Map<ISystemID,ISystemID> mFirstNeighbors;
	List<ISystemID> excludedSystems;
	
	public EchoRouting(IEnqueue queue, ISystemID systemID, IMediator mediator, IConnectionManager connectionManager) {
		
		mQueue 				= queue;
		mSystemID 			= systemID;
		mMediator 			= mediator;
		mConnectionManager 	= connectionManager;
		
		mRoutingTable = new EchoRoutingTable();
		
		mNodeStates = new HashMap<ISystemID,Short>();
		mNeighbors = new HashMap<ISystemID,Integer>();
		mFirstNeighbors = new HashMap<ISystemID,ISystemID>();
		
		// The ping goes only to neighbors registered within the four-second pause. With no one-hop
		// rows, nothing is sent.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				initiatePing();
			}});
		t.start();
		
		excludedSystems = new Vector<ISystemID>();
	}
	
	public void dispatch(IEvent event) {
		
		int type = event.getType();
		EchoRoutingTable routingTable = ((EchoRoutingTable)mRoutingTable);
		
		switch (type) {
		case 3:
			
			DeviceRegistrationEvent regEvent = (DeviceRegistrationEvent)event;
			// A registered device becomes a one-hop row that is its own next hop, unless it is
			// listed in excludedSystems.
			if (!excludedSystems.contains(regEvent.getDeviceID())) {
				routingTable.updateEntry((ISystemID)regEvent.getDeviceID(), 1, (ISystemID)regEvent.getDeviceID());
			}
			break;
			
		case 4:
			
			DeviceDeregistrationEvent deregEvent = (DeviceDeregistrationEvent)event;
			routingTable.deleteSystem((ISystemID)deregEvent.getDeviceID());
			break;
			
		case 7:
			
			IRouteEvent routeEvent = (IRouteEvent)event;
			IEndpointID tgtID = ((IDirectedEvent)routeEvent.getEvent()).getTargetID().getEndpoint();
			
			// With ID -1 the inner event is handed to route, which wraps it anew. Otherwise the
			// event is delivered here if it targets this system, or stamped with the next hop and
			// this node as last hop and sent on.
			if (event.getID().intValue() == -1) {
				route((IDirectedEvent)routeEvent.getEvent());
				
			} else if (tgtID.equals(mSystemID)) {
				
				// store new event
				mMediator.enqueue(routeEvent.getEvent());
				
			} else {
				
				if (!tgtID.equals(mSystemID)) {
					
					routeEvent.setNextHop(mRoutingTable.getNextHop(tgtID));
					routeEvent.setLastHop(mSystemID);
					route(routeEvent);
				}
			}
			break;
			
		case PingEvent.EVENT_PING:
			
			PingEvent pingEvent = (PingEvent)event;
			
			Integer n = mNeighbors.get(pingEvent.getInitiator());
			// The wave ends at this node when this count equals the number of one-hop neighbors.
			mNeighbors.put(pingEvent.getInitiator(), n == null ? 1 : n+1);

			// Each carried entry is one hop farther through the sender. Example: the sender lists
			// X at 2, so X is stored at 3 via the sender, unless a shorter route is already known.
			for (Map.Entry<ISystemID, Integer> e : pingEvent.getStates().entrySet()) {
				routingTable.updateEntry(e.getKey(), e.getValue() + 1, 
						(ISystemID)pingEvent.getSourceID());
			}
			
			// Only the first ping of a wave is forwarded, to every neighbor except its sender;
			// later pings of that wave are only counted.
			if (!mNodeStates.containsKey(pingEvent.getInitiator())){
				
				mNodeStates.put(pingEvent.getInitiator(), STATE_RED);
				
				for (ISystemID systemID : routingTable.getNeighbors()) {
					if (!systemID.equals(pingEvent.getSourceID())) {
						PingEvent forwardPing = 
							new PingEvent(mSystemID, mSystemID, systemID, pingEvent.getInitiator());
						forwardPing.addStates(routingTable.getNodes());
						mConnectionManager.send(forwardPing);
					}
				}
				
				mFirstNeighbors.put(pingEvent.getInitiator(), (ISystemID)pingEvent.getSourceID());
			}
			
			// Example: the neighbors are A and C and the wave is A's. A's ping gives count 1 and
			// C's forwarded ping gives 2, which equals the neighbor count, so a pong goes to A.
			if (mNeighbors.get(pingEvent.getInitiator()) == routingTable.getNeighbors().size()) {
				
				mNodeStates.put(pingEvent.getInitiator(), STATE_GREEN);
				
				if (!mSystemID.equals(pingEvent.getInitiator())) {
					
					PongEvent pongEvent = 
						new PongEvent(mSystemID, mSystemID, mFirstNeighbors.get(pingEvent.getInitiator()), pingEvent.getInitiator());
					pongEvent.addStates(routingTable.getNodes());
					// This node lists itself at 0 hops, so the receiver stores it at 1 hop via
					// this node.
					pongEvent.addState(mSystemID, STATE_WHITE);
					mConnectionManager.send(pongEvent);
				}
				
				mNodeStates.remove(pingEvent.getInitiator());
				mNeighbors.remove(pingEvent.getInitiator());
				mFirstNeighbors.remove(pingEvent.getInitiator());
			}
			break;
			
		case PongEvent.EVENT_PONG:
			
			PongEvent pongEvent = (PongEvent)event;
			Map<ISystemID, Integer> states = pongEvent.getStates();
			
			for (Map.Entry<ISystemID, Integer> e : states.entrySet()) {
				routingTable.updateEntry(e.getKey(), e.getValue() + 1, 
						(ISystemID)pongEvent.getSourceID());
			}
			
			// a pong that arrives after this node's wave is done has no one to go to
			if (!mSystemID.equals(pongEvent.getInitiator()) && mFirstNeighbors.containsKey(pongEvent.getInitiator())) {
				
				// Passes this node's table onward to its own first neighbor for the wave.
				PongEvent forwardPong = 
					new PongEvent(mSystemID, mSystemID, mFirstNeighbors.get(pongEvent.getInitiator()), pongEvent.getInitiator());
				forwardPong.addStates(routingTable.getNodes());
				forwardPong.addState(mSystemID, STATE_WHITE);
				mConnectionManager.send(forwardPong);
			}
			
			// Any pong ends this node's part in the wave, whether or not it was forwarded.
			mNodeStates.remove(pongEvent.getInitiator());
			mNeighbors.remove(pongEvent.getInitiator());
			mFirstNeighbors.remove(pongEvent.getInitiator());
			break;
		}
	}

	
	public void route(IDirectedEvent event) {
		
		IRouteEvent routeEvent = null;
		
		// A non-route event is wrapped with MAX_HOPS, this node as last hop, and the table's next
		// hop toward its target, which is null when the target has no row.
		if (event.getType() != 7) {
			routeEvent = new RouteEvent(1, event.getSource(), 0, 
					MAX_HOPS, mSystemID, mRoutingTable.getNextHop(event.getTargetID().getEndpoint()), event);
		} else {
			routeEvent = (IRouteEvent)event;
		}
		
		mConnectionManager.send(routeEvent);
	}
	
	
	private void initiatePing() {
		
		synchronized(mRoutingTable) {
			
			EchoRoutingTable routingTable = ((EchoRoutingTable)mRoutingTable);
			
			// the initiator takes part in its own wave: its pings that come back are not sent on again
			mNodeStates.put(mSystemID, STATE_RED);
			
			for (ISystemID systemID : routingTable.getNeighbors()) {
				PingEvent pingEvent = 
					new PingEvent(mSystemID, mSystemID, systemID, mSystemID);
				pingEvent.addStates(routingTable.getNodes());
				mConnectionManager.send(pingEvent);
			}
		}
	}
	
	private class EchoRoutingTable implements IRoutingTable {
		
		/**
		 * Parallel vectors: row i holds a system, its hop count and the neighbor to send through.
		 * Each change touches all three under mLock, so the rows stay aligned.
		 */
		private Vector<ISystemID>	mSystems;
		private Vector<Integer>		mHops;
		private Vector<ISystemID>	mNextHops;
		
		/**
		 * Synchronization object for locking on data models.
		 */
		private Object				mLock;
		
		public EchoRoutingTable() {
			
			mSystems  	= new Vector<ISystemID>();
			mHops  		= new Vector<Integer>();
			mNextHops  	= new Vector<ISystemID>();
			mLock 		= new Object();
		}
		
		private void updateEntry(ISystemID systemID, int hops, ISystemID nextHop) {
			
			if (systemID.equals(mSystemID)) {
				return;
			}
			
			synchronized(mLock) {
				
				int row = mSystems.indexOf(systemID);
				
				if (row != -1) {
					
					// A row changes only for a strictly smaller hop count; on a tie it keeps the
					// older next hop.
					if (hops < mHops.get(row)) {
						mHops.set(row, hops);
						mNextHops.set(row, nextHop);
					}
				} else {
					
					mSystems.add(systemID);
					mHops.add(hops);
					mNextHops.add(nextHop);
				}
			}
		}
		
		private void deleteSystem(ISystemID systemID) {
			
			synchronized(mLock) {
				
				List<Integer> toDelete = new Vector<Integer>();
				// A row is removed when it is the system itself or uses that system as next hop.
				// Example: rows 1 and 3 match, so row 3 is removed before row 1.
				for (int i = 0; i < mSystems.size(); i++) {
					if (mSystems.get(i).equals(systemID)) {
						toDelete.add(i);
					} else {
						if (mNextHops.get(i).equals(systemID)) {
							toDelete.add(i);
						}
					}
				}
				
				// remove by index, highest first so earlier indices stay valid
				for (int j = toDelete.size() - 1; j >= 0; j--) {
					int row = toDelete.get(j).intValue();
					mSystems.remove(row);
					mHops.remove(row);
					mNextHops.remove(row);
				}
			}
		}
		
		@Override
		public IEndpointID getNextHop(IEndpointID target) {
			
			synchronized(mLock) {
				
				int row = mSystems.indexOf(target);
				
				if (row != -1) {
					return mNextHops.get(row);
				} else {
					return null;
				}
			}
		}
		
		private List<ISystemID> getNeighbors() {
			
			synchronized(mLock) {
				
				List<ISystemID> neighbors = new Vector<ISystemID>();
				
				for (int i = 0; i < mHops.size(); i++) {
					if (mHops.get(i) == 1) {
						neighbors.add(mSystems.get(i));
					}
				}
				return neighbors;
			}
		}
		
		/**
		 * Returns a separate map of system to hops, so pings and pongs can carry it without
		 * holding the live vectors.
		 */
		private Map<ISystemID, Integer> getNodes() {
			
			Map<ISystemID, Integer> nodes = new HashMap<ISystemID, Integer>();
			
			synchronized(mLock) {
				
				for (int i = 0; i < mSystems.size(); i++) {
					nodes.put(mSystems.get(i), mHops.get(i));
				}
				return nodes;
			}
		}
		
		@Override
		public String toString() {
			
			StringBuffer sb = new StringBuffer();
			
			synchronized(mLock) {
				
				for (int i = 0; i < mSystems.size(); i++) {
					sb.append(mSystems.get(i).getID() + " " + mHops.get(i) + " " + mNextHops.get(i).getID() + "\n");
				}
			}
			
			return sb.toString();
		}
	}
}
