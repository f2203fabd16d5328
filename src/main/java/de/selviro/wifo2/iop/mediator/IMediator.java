/*
 * Mediator between plugins and the system: it can be enqueued into and started, takes plugins each
 * paired with their own queue, and receives the system queue and system ID through setters. It
 * exposes its mapping table, repository and event dispatcher, and lists services per component ID.
 */
package de.selviro.wifo2.iop.mediator;

import de.selviro.wifo2.iop.eventing.IDynamicRouter;
import de.selviro.wifo2.iop.eventing.IEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.plugin.IPlugin;
import de.selviro.wifo2.iop.repository.IRepository;
import de.selviro.wifo2.iop.service.model.IServiceDescription;
import de.selviro.wifo2.iop.system.IEnqueue;
import de.selviro.wifo2.iop.system.IStart;

import java.util.List;

public interface IMediator extends IEnqueue, IStart {
	public abstract void addPlugin(IPlugin plugin, IEnqueue channel);
	
	public abstract void setSystemQueue(IEnqueue systemQueue);
	
	public abstract void setSystemID(ISystemID systemID);
	
	public abstract IMapping getMapping();
	
	public abstract IRepository getRepository();
	
	public abstract IDynamicRouter<IEvent> getDispatcher();
	
	public abstract List<? extends IServiceDescription> getServices(IComponentID componentID);
}
