package de.selviro.wifo2.iop.plugin.function.application;

import de.selviro.wifo2.iop.connection.IConnectionManager;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationEvent;
import de.selviro.wifo2.iop.eventing.event.essential.IApplicationResponseEvent;
import de.selviro.wifo2.iop.eventing.event.essential.impl.ApplicationResponseEvent;
import de.selviro.wifo2.iop.functions.application.IInvocation;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.mediator.IMediator;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.util.Vector;

/**
 * Relays invocation requests and responses between the endpoint (source type ID_PLUGIN) and the
 * local platform (source type ID_SYSTEM). It also records the IDs of requests that expect a
 * result.
 */
public class SimpleInvocation implements IInvocation {

	protected IPluginID mPluginID;
	protected IEnqueue mQueue;
	protected IMediator mMediator;
	protected IConnectionManager mConnectionManager;
	/**
	 * IDs of requests received from the endpoint that are waiting for a result from the local
	 * platform. Only requests whose call expects a result are recorded.
	 */
	private Vector<Integer> mIncomingRequestsWaitingForResult;
	/**
	 * IDs of requests sent to the endpoint that are waiting for its response. Only requests whose
	 * call expects a result are recorded.
	 */
	private Vector<Integer> mOutgoingRequestsWaitingForResult;
	/**
	 * When true, a request from the endpoint that expects no result is acknowledged at once with
	 * an empty response.
	 */
	private boolean mAutoReply;

	
	public SimpleInvocation(IEnqueue queue, IPluginID pluginID, IMediator mediator, IConnectionManager connectionManager, boolean autoReply){
		this.mQueue = queue;
		this.mPluginID = pluginID;
		this.mMediator = mediator;
		this.mConnectionManager = connectionManager;
		this.mIncomingRequestsWaitingForResult = new Vector<Integer>();
		this.mOutgoingRequestsWaitingForResult = new Vector<Integer>();
		this.mAutoReply = autoReply;
	}

	/**
	 * Dispatches invocation requests and invocation responses
	 * 
	 */
	@Override
	public void dispatch(final IEvent event) {
		
		// Event types other than 104 and 204 are ignored.
		int type = event.getType();
		switch(type){
		case 104: invoke(event); break; // invocation request
		case 204: processResponse(event); break; // invocation response
		default: break;
		}
	}
	
	@Override
	public void invoke(IEvent event) {
		IApplicationEvent aevent = (IApplicationEvent)event;
		IComponentID srcID = event.getSource();
		// Requests from any other source type are dropped without a reply.
		if (srcID.getType() == IID.ID_PLUGIN){
			//we have received an invocation request from the WAN
			mMediator.enqueue(event);
			if (!aevent.getCall().expectsResult() && mAutoReply) {
				// The acknowledgement reuses the request's event ID and swaps source and target,
				// so it goes back to the caller with a null payload.
				IApplicationResponseEvent responseEvent = new ApplicationResponseEvent(mPluginID, event.getID(), (IServiceID)aevent.getTargetID(), (IServiceID)aevent.getSourceID(), null);
				mConnectionManager.send(responseEvent);
			} else if (aevent.getCall().expectsResult()) { // a result is expected, remember the event ID until we get a response
				mIncomingRequestsWaitingForResult.addElement(event.getID());
			}
		} else if (srcID.getType() == IID.ID_SYSTEM){
			// we have received an invocation request from the local platform, send it to the endpoint.
			if (aevent.getCall().expectsResult()) { // a result is expected, remember the event ID until we get a response
				mOutgoingRequestsWaitingForResult.addElement(event.getID());
			}
			mConnectionManager.send(aevent);
		}
	}

	@Override
	public void processResponse(IEvent event) {
		IApplicationResponseEvent aevent = (IApplicationResponseEvent)event;
		IComponentID srcID = event.getSource();
		// Responses are forwarded whether or not their ID is tracked. The ID lists record pending
		// calls but never block delivery.
		if (srcID.getType() == IID.ID_PLUGIN){
			//we have received an invocation response from the WAN
			if (mOutgoingRequestsWaitingForResult.contains(event.getID())) { // we have sent a request waiting for a response to the endpoint
				mOutgoingRequestsWaitingForResult.remove(event.getID());
			}
			mMediator.enqueue(event);
		} else if (srcID.getType() == IID.ID_SYSTEM){
			// we have received an response from the local platform, send it to the endpoint.
			if (mIncomingRequestsWaitingForResult.contains(event.getID())) { // we have received a request waiting for this response from the endpoint
				mIncomingRequestsWaitingForResult.remove(event.getID());
			}
			mConnectionManager.send(event);
		}
	}
}
