package com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;
import java.util.List;

/**
 * The <code>PrimaryKey</code> describes the primary key of a legacy record by its cells.
 */
public class PrimaryKey extends AbstractBean
{
	/**
	 * Creates a primary key from its cells.
	 * 
	 * @param pCells the primary key cells
	 * @return the primary key
	 */
	public static PrimaryKey create(List<Cell> pCells)
	{
		PrimaryKey pk = new PrimaryKey();
		pk.put("cells", pCells);
		
		return pk;
	}

}	// PrimaryKey
