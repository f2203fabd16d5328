/*
 * Keeps a two-way mapping between service descriptions as one plugin reports them locally and the
 * global descriptions shared across systems. Five vectors in Mapping are kept in step, so one
 * index ties together a local id, its global id, both descriptions and the plugin. Each registered
 * plugin also gets a PluginTable that holds its own local copy of every global service it did not
 * supply, under a generated object id. The addEntry methods grow both structures together. Lookups
 * check the main vectors first and then fall back to the plugin tables.
 */
package de.selviro.wifo2.iop.mediator;

import de.selviro.wifo2.iop.identifier.GlobalServiceID;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.identifier.IDeviceID;
import de.selviro.wifo2.iop.identifier.IGlobalServiceID;
import de.selviro.wifo2.iop.identifier.IID;
import de.selviro.wifo2.iop.identifier.ILocalServiceID;
import de.selviro.wifo2.iop.identifier.IPluginID;
import de.selviro.wifo2.iop.identifier.IServiceID;
import de.selviro.wifo2.iop.identifier.ISystemID;
import de.selviro.wifo2.iop.identifier.LocalServiceID;
import de.selviro.wifo2.iop.repository.IRepository;
import de.selviro.wifo2.iop.service.GlobalService;
import de.selviro.wifo2.iop.service.IGlobalServiceDescription;
import de.selviro.wifo2.iop.service.ILocalServiceDescription;
import de.selviro.wifo2.iop.service.LocalService;
import de.selviro.wifo2.iop.service.model.ICapability;
import de.selviro.wifo2.iop.service.model.IProperty;
import de.selviro.wifo2.iop.service.model.IServiceDescription;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Mapping implements IMapping
{

	private ISystemID mSystemID;
	private IRepository mRepository;

	/**
	 * mLocalIds, mGlobalIds, mLocalServices, mGlobalServices and mPluginIds are parallel vectors:
	 * every add appends to all five and removeEntry removes the same index from all five, so an
	 * index means the same service in each.
	 */
	private Vector<ILocalServiceID> mLocalIds;
	private Vector<IGlobalServiceID> mGlobalIds;
	private Vector<ILocalServiceDescription> mLocalServices;
	private Vector<IGlobalServiceDescription> mGlobalServices;
	private Vector<IPluginID> mPluginIds;

	/**
	 * Per-plugin tables keyed by plugin id, filled by addPlugin and extended each time a global
	 * service is added.
	 */
	private Hashtable<IPluginID, PluginTable> mObjectMapping;

	/**
	 * Static, so it is shared by every Mapping and every PluginTable; each generated object id
	 * takes the current value and decrements it, giving "2147483647", then "2147483646", and so
	 * on.
	 */
	private static int objectCounter = Integer.MAX_VALUE;

	public Mapping(ISystemID systemID, IRepository repository)
	{
		mSystemID = systemID;
		mRepository = repository;

		mLocalIds = new Vector<ILocalServiceID>();
		mGlobalIds = new Vector<IGlobalServiceID>();
		mLocalServices = new Vector<ILocalServiceDescription>();
		mGlobalServices = new Vector<IGlobalServiceDescription>();
		mPluginIds = new Vector<IPluginID>();

		mObjectMapping = new Hashtable<IPluginID, PluginTable>();
	}

	@Override
	public void addPlugin(IPluginID pluginID)
	{
		// Registering the same plugin again replaces its table with a new one, rebuilt from the
		// current global services.
		mObjectMapping.put(pluginID, new PluginTable(pluginID));
		PluginTable pTable = mObjectMapping.get(pluginID);
		// Iterating a Vector is not atomic, so the loop holds the vector's lock to keep concurrent
		// appends out while the new table copies every global service.
		synchronized (mGlobalServices)
		{
			for (IGlobalServiceDescription service : mGlobalServices)
			{
				pTable.addEntry(service);
			}
		}
	}

	@Override
	public ISystemID getSystemID()
	{
		return mSystemID;
	}

	/**
	 * @return A global service description. If the service is already definitely created return corresponding global service
	 *         description. If the service is new create a new global entity and add it to the list.
	 */
	@Override
	public synchronized IGlobalServiceDescription addEntry(ILocalServiceDescription localService, IPluginID plugin)
	{
		ILocalServiceID localID = (ILocalServiceID) localService.getId();

		// Reuse keeps a repeated report from the same plugin from creating a second global entry
		// for one local service.
		IGlobalServiceDescription globalService = getGlobalService(localID, plugin, mSystemID);
		if (globalService != null)
		{
			return globalService;
		}

		// All five parallel vectors are appended under one lock, so a reader that also takes this
		// lock never sees them at different lengths.
		synchronized (mGlobalIds)
		{
			mLocalIds.addElement(localID);
			mLocalServices.add(localService);

			// Create a global service entity
			globalService = createGlobalService(localService, plugin);
			IGlobalServiceID globalID = (IGlobalServiceID) globalService.getId();
			mGlobalIds.addElement(globalID);
			mGlobalServices.addElement(globalService);
			mPluginIds.addElement(plugin);
		}

		// Every other plugin gets its own local copy under a fresh object id; the reporting plugin
		// is skipped because it already knows the service under its original local id.
		for (IPluginID pluginID : mObjectMapping.keySet())
		{
			if (!pluginID.equals(plugin))
			{
				PluginTable pTable = mObjectMapping.get(pluginID);
				pTable.addEntry(globalService);
			}
		}

		return globalService;
	}

	@Override
	public synchronized ILocalServiceDescription addEntry(IGlobalServiceDescription globalService)
	{
		IGlobalServiceID globalID = (IGlobalServiceID) globalService.getId();

		ILocalServiceDescription localService = getLocalService(globalID);
		if (localService != null)
		{
			return localService;
		}

		// The order of appends differs from the other addEntry, but all five vectors still grow by
		// exactly one element at the same index.
		synchronized (mGlobalIds)
		{
			mGlobalIds.addElement(globalID);
			mGlobalServices.addElement(globalService);

			localService = createLocalService(globalService);
			ILocalServiceID localID = (ILocalServiceID) localService.getId();
			mLocalIds.addElement(localID);
			mLocalServices.addElement(localService);
			// The owning plugin comes from the global id itself, because no plugin argument is
			// passed for services that arrive from outside.
			mPluginIds.addElement(globalID.getPluginID());
		}

		for (IPluginID pluginID : mObjectMapping.keySet())
		{
			if (!pluginID.equals(globalID.getPluginID()))
			{
				PluginTable pTable = mObjectMapping.get(pluginID);
				pTable.addEntry(globalService);
			}
		}

		return localService;
	}

	@Override
	public synchronized void removeEntry(IGlobalServiceID globalID)
	{
		synchronized (mGlobalIds)
		{
			int index = mGlobalIds.indexOf(globalID);
			if (index != -1)
			{
				mLocalIds.remove(index);
				mGlobalIds.remove(index);
				mGlobalServices.remove(index);
				mLocalServices.remove(index);
				mPluginIds.remove(index);
			}

			// The entry is also removed from every plugin table that holds a copy, even when it
			// was not found in the main vectors.
			for (IPluginID pluginID : mObjectMapping.keySet())
			{
				PluginTable pTable = mObjectMapping.get(pluginID);
				int pIndex = pTable.pGlobalIds.indexOf(globalID);
				if (pIndex != -1)
				{
					pTable.removeEntry(globalID);
				}
			}
		}
	}

	@Override
	public synchronized List<? extends IServiceID> removeEntries(ISystemID systemID, IPluginID pluginID, IDeviceID deviceID)
	{
		// getGlobalServices returns a new list, so removeEntry can change mGlobalServices inside
		// this loop without disturbing the iteration.
		List<IGlobalServiceDescription> systemServices = getGlobalServices(systemID);
		List<IGlobalServiceID> removeServices = new ArrayList<IGlobalServiceID>();

		for (IGlobalServiceDescription s : systemServices)
		{
			// A service is removed only when both its plugin id and its device id match; the
			// system filter has already been applied by getGlobalServices.
			if (((IGlobalServiceID) s.getId()).getPluginID().equals(pluginID) && s.getId().getDeviceID().equals(deviceID))
			{
				removeServices.add(((IGlobalServiceID) s.getId()));

				removeEntry((IGlobalServiceID) s.getId());
			}
		}

		return removeServices;
	}

	@Override
	public synchronized ILocalServiceDescription getLocalService(IGlobalServiceID globalID)
	{
		int index = mGlobalIds.indexOf(globalID);
		if (index != -1)
		{
			return mLocalServices.get(index);
		}

		return null;
	}

	@Override
	public synchronized IGlobalServiceDescription getGlobalService(ILocalServiceID localID, IPluginID plugin, ISystemID systemID)
	{
		// The same local id can appear at several indices, one per plugin or system that reported
		// it, so the search resumes from index + 1 until it finds the entry whose global id
		// matches both plugin and system.
		int index = 0;
		index = mLocalIds.indexOf(localID, index);
		while (index != -1)
		{
			IGlobalServiceID globalID = mGlobalIds.get(index);
			if (globalID.getPluginID().equals(plugin) && globalID.getSystemID().equals(systemID))
			{
				return mGlobalServices.get(index);
			}

			index = mLocalIds.indexOf(localID, index + 1);
		}

		// When there is no direct match, the local id may be one that this plugin's table
		// generated for a foreign service; its object id then leads back to the original global
		// id.
		PluginTable pTable = mObjectMapping.get(plugin);
		if (pTable != null)
		{
			IGlobalServiceID globalID = pTable.getGlobalID(localID.getObjectID());
			if (globalID != null)
			{
				index = mGlobalIds.indexOf(globalID);
				if (index != -1)
				{
					return mGlobalServices.get(index);
				}
			}
		}

		return null;
	}

	@Override
	public synchronized List<IGlobalServiceDescription> getGlobalServices(ISystemID systemID)
	{
		List<IGlobalServiceDescription> globalServices = new ArrayList<IGlobalServiceDescription>();

		// A null system id returns every global service instead of filtering.
		if (systemID == null)
		{
			globalServices.addAll(mGlobalServices);
			return globalServices;
		}

		for (IGlobalServiceDescription globalService : mGlobalServices)
		{
			if (((IGlobalServiceID) globalService.getId()).getSystemID().equals(systemID))
			{
				globalServices.add(globalService);
			}
		}

		return globalServices;
	}

	@Override
	public ILocalServiceDescription getLocalService(IPluginID pluginID, IGlobalServiceID globalID)
	{
		// Expects pluginID to have been registered through addPlugin; the plugin's own generated
		// copy is preferred, and the main mapping is used only when the table has no entry for the
		// global id.
		PluginTable pTable = mObjectMapping.get(pluginID);
		ILocalServiceDescription localService = pTable.getLocalService(globalID);
		if (localService == null)
		{
			localService = getLocalService(globalID);
		}
		return localService;
	}

	@Override
	public List<ILocalServiceDescription> getLocalServices(IPluginID pluginID)
	{
		PluginTable pTable = mObjectMapping.get(pluginID);
		return pTable.getLocalServices();
	}

	private ILocalServiceID createLocalID(IGlobalServiceID globalID)
	{
		// The local id reuses the device and object ids carried by the global id, so the system
		// and plugin parts of the global id are left out.
		return new LocalServiceID(globalID.getDeviceID(), globalID.getObjectID());
	}

	private ILocalServiceDescription createLocalService(IGlobalServiceDescription globalService)
	{
		ILocalServiceID localID = createLocalID((IGlobalServiceID) globalService.getId());

		// Capabilities are translated with null as the first name and the owning plugin's name as
		// the second; createGlobalService passes these arguments the other way round.
		List<ICapability> capabilities = mRepository.translateFunctionality(null, ((IGlobalServiceID) globalService.getId()).getPluginID()
				.getPluginName(), globalService.getCapabilities());

		List<IProperty> properties = null;

		return new LocalService(localID, globalService.getName(), capabilities, properties);
	}

	private IGlobalServiceID createGlobalID(ILocalServiceID localID, IPluginID plugin)
	{
		// A global id adds this mapping's system id and the reporting plugin to the local device
		// and object ids, which lets equal local ids from different plugins stay apart.
		return new GlobalServiceID(mSystemID, plugin, localID.getDeviceID(), localID.getObjectID());
	}

	private IGlobalServiceDescription createGlobalService(ILocalServiceDescription localService, IPluginID plugin)
	{
		IGlobalServiceID globalID = createGlobalID((ILocalServiceID) localService.getId(), plugin);

		List<ICapability> capabilities = mRepository.translateFunctionality(plugin.getPluginName(), null, localService.getCapabilities());

		List<IProperty> properties = null;

		return new GlobalService(globalID, localService.getName(), capabilities, properties, true);
	}

	@Override
	public List<? extends IServiceDescription> getServicesForAdvertisement(IComponentID componentID)
	{
		// Plugins get a copy of their own table's services; any other component gets the
		// mGlobalServices vector itself rather than a copy, so later changes show through it.
		int type = componentID.getType();
		if (type == IID.ID_PLUGIN)
		{
			PluginTable pTable = mObjectMapping.get((IPluginID) componentID);
			return pTable.getLocalServices();
		}
		else
		{
			return mGlobalServices;
		}
	}

	@Override
	public IGlobalServiceID getGlobalID(IPluginID pluginID, String objectID)
	{
		PluginTable pTable = mObjectMapping.get(pluginID);
		if (pTable != null)
		{
			return pTable.getGlobalID(objectID);
		}

		return null;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("--- Mapping ---\n");
		// Prints one row per index across the parallel vectors; mPluginIds is not printed.
		for (int i = 0; i < mLocalIds.size(); i++)
		{
			sb.append(mLocalIds.get(i) + " \t ");
			sb.append(mGlobalIds.get(i) + " \t ");
			sb.append(mLocalServices.get(i) + " \t ");
			sb.append(mGlobalServices.get(i) + " \t ");
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Holds one plugin's view of the foreign services: pGlobalIds, pObjectIds and pLocalServices
	 * are parallel vectors, appended and removed at the same index.
	 */
	private class PluginTable
	{
		private IPluginID pPluginID;

		private Vector<IGlobalServiceID> pGlobalIds;
		private Vector<String> pObjectIds;
		private Vector<ILocalServiceDescription> pLocalServices;

		private PluginTable(IPluginID pluginID)
		{
			pPluginID = pluginID;

			pGlobalIds = new Vector<IGlobalServiceID>();
			pObjectIds = new Vector<String>();
			pLocalServices = new Vector<ILocalServiceDescription>();
		}

		private synchronized ILocalServiceDescription addEntry(IGlobalServiceDescription gService)
		{
			// Idempotent for a given global id: a service that is already present returns its
			// existing local copy, and no new object id is taken from the counter.
			int index = pGlobalIds.indexOf(gService.getId());
			if (index != -1)
			{
				return pLocalServices.get(index);
			}

			pGlobalIds.addElement((IGlobalServiceID) gService.getId());

			String objectId = "" + objectCounter--;
			pObjectIds.addElement(objectId);

			// The copy is placed under the plugin's own device id with the generated object id, so
			// a global lookup for this plugin can recover the service through pObjectIds.
			ILocalServiceID localID = new LocalServiceID(pPluginID.getDeviceID(), objectId);
			List<ICapability> capabilities = mRepository.translateFunctionality(null, pPluginID.getPluginName(), gService.getCapabilities());
			List<IProperty> properties = null;
			ILocalServiceDescription localService = new LocalService(localID, gService.getName(), capabilities, properties);

			pLocalServices.addElement(localService);

			return localService;
		}

		private synchronized void removeEntry(IGlobalServiceID gServiceId)
		{
			int index = pGlobalIds.indexOf(gServiceId);
			if (index != -1)
			{
				pGlobalIds.remove(index);
				pObjectIds.remove(index);
				pLocalServices.remove(index);
			}
		}

		/**
		 * Maps a generated object id back to the global id it was created for, or returns null
		 * when the id was not generated by this table.
		 */
		private synchronized IGlobalServiceID getGlobalID(String objectId)
		{
			int index = pObjectIds.indexOf(objectId);
			if (index != -1)
			{
				return pGlobalIds.get(index);
			}
			return null;
		}

		private synchronized ILocalServiceDescription getLocalService(IGlobalServiceID globalID)
		{
			int index = pGlobalIds.indexOf(globalID);
			if (index != -1)
			{
				return pLocalServices.get(index);
			}
			return null;
		}

		private synchronized List<ILocalServiceDescription> getLocalServices()
		{
			List<ILocalServiceDescription> localServices = new ArrayList<ILocalServiceDescription>();
			// Returns a copy, so callers can iterate it while entries are being added or removed.
			localServices.addAll(pLocalServices);
			return localServices;
		}

	}

}
