package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import com.obnodor.apps.components.FilterEditor;
import com.obnodor.rad.application.ApplicationUtil;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.FetchResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.MetaDataResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.LoggerFactory;

import java.util.HashMap;
import java.util.List;

import jvx.rad.application.IContent;
import jvx.rad.genui.UIComponent;
import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IControl;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.celleditor.ILinkedCellEditor;
import jvx.rad.ui.container.ITabsetPanel;

/**
 * The {@link DataProviderUtil} analyzes the applications models and components to add missing
 * transfer objects to the response. It respects the lazy loading of uiservice. The goal of
 * this analyzer is to preload data for interactions without causing a round trip for
 * metadata and data fetch while the user interacts.
 */
public final class DataProviderUtil
{
	
	/**
	 * Private constructor, due to utility class.
	 */
	private DataProviderUtil()
	{
		
	}

	/**
	 * Analyzes the for extra bound fetch calls and meta data calls.
	 *
	 * @param pLauncher the mobile laucher
	 * @param pResponse the application responses already collected
	 * @param pContent the top level content, to add inquiries limita
	 * @param pReadAheadLimit the read ahead limit considered in pContent
	 * @throws ModelException the model exception
	 */
	public static void addDataResponse(MobileLauncher pLauncher, List<ApplicationResponse> pResponse,IContent[] pContent, int pReadAheadLimit) throws ModelException
	{
		WebLauncher.ChangedComponents chc=pLauncher.getChangedComponents();
		HashMap<String,Boolean> hmpMetaDone=new HashMap<String, Boolean>();
		String[] saNames=chc.getChangedDataRowNames();
		DataRow row;
		// Rows flagged as having no controls in an earlier call are added to the names handled
		// below. The flag is cleared, so each row is retried once. A row whose metadata was
		// already preloaded gets no second metadata response.
		for (String sRowName:chc.getUsedDataRowNames()) 
		{
			row=(DataRow)pLauncher.getDataRowByName(sRowName);
			if (row!=null && row.getObject("#preload#nocontrols")!=null)
			{
				row.putObject("#preload#nocontrols", null);
				if (row.getObject("#preload#metadata")!=null)
				{
					hmpMetaDone.put(sRowName, true);
				}
				saNames=(String[])ArrayUtil.add(saNames, sRowName);
			}
		}

		// A limit of zero or less falls back to the launcher's read-ahead limit. The chosen value
		// is stored on every content that is a UIComponent.
		int iMaxRecords=pReadAheadLimit;
		if (iMaxRecords<=0)
		{
		iMaxRecords=pLauncher.getReadAheadLimit();
		}
		
		for (int i=0;i<pContent.length;i++)
		{
			if (pContent[i] instanceof UIComponent)
			{
				((UIComponent)pContent[i]).putObject("#readAheadLimit", iMaxRecords);
			}
		}

		if (saNames!=null)
		{
			HashMap<String,Boolean> hmpDataDone=new HashMap<String, Boolean>();
			int iResponseCheckStart=0;
			for (String sName:saNames)
			{
				row=(DataRow)pLauncher.getDataRowByName(sName);
				// Rows marked as application rows get neither metadata nor data from here.
				if (!Boolean.TRUE.equals(row.getObject("#mark#application")))
				{
					int iCurrSize=pResponse.size();
					if (!Boolean.TRUE.equals(row.getObject("mobile:METADATA_LAZYLOADING")))
					{
						// hmpMetaDone keeps metadata to at most one response per provider name
						// within this call.
						if (hmpMetaDone.get(sName)==null)
						{
							pResponse.addAll(DataAccessUtil.createMetaDataResponse(pLauncher, sName,null));
						}

						if (!Boolean.TRUE.equals(row.getObject("mobile:DATA_LAZYLOADING")))
						{
							String sRemoteName;
							if (hmpDataDone.get(sName)==null)
							{
								if (row instanceof IDataBook)
								{
									sRemoteName = ((IDataBook)row).getName();
								}
								else
								{
									sRemoteName=null;
								}
								// Rows whose name contains ".subStorages." never get a fetch from
								// here.
								if (sRemoteName==null || sRemoteName.indexOf(".subStorages.")<0)
								{
									// Filter editor rows are fetched from record 0 with a count of
									// -1, the same value FETCH_ALL uses.
									if (Boolean.TRUE.equals(row.getObject(FilterEditor.class.getName())))
									{
										pResponse.addAll(DataAccessUtil.createFetchResponse(pLauncher, sName, null, null, null,0, -1));
									}
									
									if (row.getObject(ILinkedCellEditor.class.getName())==null &&
										row.getObject(FilterEditor.class.getName())==null &&
										(isShowing(row.getControls()) || row.getObject("#name")!=null))
									{
										// Only this row is fetched with -1, later rows in this
										// call keep iMaxRecords.
										int iFetchRecords=iMaxRecords;
										if(Boolean.TRUE.equals(row.getObject("mobile:FETCH_ALL")))
										{
											iFetchRecords=-1;
										}
										
										pResponse.addAll(DataAccessUtil.createFetchResponse(pLauncher, sName, null, null, null,0, iFetchRecords));
									}
									else
									{
										// A row without controls is flagged so that the first loop
										// of the next call retries it.
										if (row.getControls().length==0)
										{
											row.putObject("#preload#nocontrols",true);
										}
										LoggerFactory.getInstance(DataProviderUtil.class).debug("Ignore special datarow: ",sName);
									}
								}
							}
						}
						else
						{
							hmpDataDone.put(sName, true);
						}
					}
					else
					{
						hmpMetaDone.put(sName, true);
					}
					// Provider names are taken from the new responses, not from sName. Any row a
					// response names is marked as done, and its preload flag is set.
					if (iCurrSize != pResponse.size())
					{
						int cnt = pResponse.size();
						String sProviderName = null;
						for (int i = iResponseCheckStart; i < cnt; i++)
						{
							ApplicationResponse ares = pResponse.get(i);
							if (ares instanceof MetaDataResponse)
							{
								sProviderName = ((MetaDataResponse)ares).getDataProvider();
								hmpMetaDone.put(sProviderName, true);
								row = (DataRow)pLauncher.getDataRowByName(sProviderName);
								// isMetaDataPreloaded and the first loop of the next call both
								// read this flag.
								row.putObject("#preload#metadata", true);
							}
							else if (ares instanceof FetchResponse)
							{
								sProviderName = ((FetchResponse)ares).getDataProvider();
								hmpDataDone.put(sProviderName, true);
								row = (DataRow)pLauncher.getDataRowByName(sProviderName);
								row.putObject("#preload#data", true);
							}
						}
						
						// The next scan starts at the last response already checked. That response
						// is scanned again, which only repeats the same puts.
						iResponseCheckStart = pResponse.size() - 1;
					}
				}
			}
		}
	}
	
	/**
	 * If the data provider has its meta data preloaded. Is not based on caching,
	 * it is valid only in the actual request round trip.
	 * 
	 * @param pRow the requested row
	 * @return true, if the metadata is already preloaded
	 */
	public static boolean isMetaDataPreloaded(DataRow pRow)
	{
		return Boolean.TRUE.equals(pRow.getObject("#preload#metadata"));
	}

	
	/**
	 * Checks if is at least one UIComponent visible.
	 *
	 * @param pControls the controls collected
	 * 
	 * @return true, if is showing
	 */
	private static boolean isShowing(IControl[] pControls)
	{
		// Only controls that are attached to a live UI are checked: a notified UIComponent, or
		// a component that has a launcher. The first visible one decides the result.
		if (pControls.length>0)
		{
			for (int i=0;i<pControls.length;i++)
			{
				if (pControls[i]instanceof UIComponent)
				{
					if (((UIComponent)pControls[i]).isNotified() && isVisible((IComponent)pControls[i]))
					{
						return true;
					}
				}
				else if (pControls[i]instanceof IComponent)
				{
					IComponent comp=(IComponent)pControls[i];
					 if (ApplicationUtil.getLauncher(comp)!=null && isVisible(comp))
					 {
						 return true;
					 }
				}
			}
		}
		return false;
	}
	
	/**
	 * Checks if the component and all its parents are visible and, inside tabsets, selected.
	 *
	 * @param pComponent the component
	 * 
	 * @return true, if the component is visible
	 */
	private static boolean isVisible(IComponent pComponent)
	{
		IComponent comp=pComponent;
		// The walk goes up to the root. A hidden component, or a tab that is not the selected one,
		// stops it early. Ending at null means every level passed.
		while (comp!=null && comp.isVisible())
		{
			IContainer parent=comp.getParent();
			if (parent instanceof ITabsetPanel)
			{
				ITabsetPanel tab=(ITabsetPanel)parent;
				if(tab.getSelectedIndex()!=tab.indexOf(comp))
				{
					return false;
				}
			}
			comp=parent;
		}
		return comp==null;
	}
}
