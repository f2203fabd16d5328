/*
 * Mapping table between plugin-local and system-global service descriptions, tied to the system's
 * own ID. Adding a local description with its plugin yields a global one, and adding a global one
 * yields the local view; lookups run in either direction, and removal works per service or in bulk
 * by system, plugin and device.
 */
package de.selviro.wifo2.iop.mediator;

import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IDeviceID;
import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.ILocalServiceID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.service.IGlobalServiceDescription;
import de.selviro.wifo2.iop.service.ILocalServiceDescription;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.List;

public interface IMapping {
	
	public ISystemID getSystemID();
	
	/*
	 * mapping table operations
	 */
	
	public void addPlugin(IPluginID pluginID);
	
	/**
	 * Returns the global description for the local one registered under this plugin.
	 */
	public IGlobalServiceDescription addEntry(ILocalServiceDescription sDesc, IPluginID pluginID);
	
	public ILocalServiceDescription addEntry(IGlobalServiceDescription sDesc);
	
	public void removeEntry(IGlobalServiceID serviceID);
	
	/*
	 * mapping lookup methods
	 */
	
	public ILocalServiceDescription getLocalService(IPluginID pID, IGlobalServiceID globalID);
	
	public ILocalServiceDescription getLocalService(IGlobalServiceID serviceID);
	
	public IGlobalServiceDescription getGlobalService(ILocalServiceID serviceID, IPluginID pluginID, ISystemID systemID);
	
	public List<IGlobalServiceDescription> getGlobalServices(ISystemID sysid);
	
	public List<ILocalServiceDescription> getLocalServices(IPluginID pluginID);
	
	/**
	 * Bulk removal by system, plugin and device; returns the IDs of the affected entries.
	 */
	public List<? extends IServiceID>removeEntries(ISystemID systemID, IPluginID pID, IDeviceID deviceID);
	
	public List<? extends IServiceDescription> getServicesForAdvertisement(IComponentID pluginID);
	
	public IGlobalServiceID getGlobalID(IPluginID pID, String sID);
}
