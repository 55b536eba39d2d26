/* Stand-in for the framework's UIGauge: a gauge that shows a number column of a data row (with a label column),
 * with warning and error limits; its resource is a custom component of the factory. */
package jvx.rad.genui.control;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.model.IDataRow;
import jvx.rad.ui.IComponent;

public class UIGauge extends UIComponent<IComponent>
{
	private int iGaugeStyle;
	private IDataRow dataRow;
	private String sColumnName;
	private String sLabelColumnName;
	private double dMaxValue;
	private double dMinWarningValue;
	private double dMinErrorValue;

	public UIGauge()
	{
		super(UIFactoryManager.getFactory().createCustomComponent(null));
	}

	public void setGaugeStyle(int pStyle)
	{
		iGaugeStyle = pStyle;
	}

	public void setDataRow(IDataRow pDataRow)
	{
		dataRow = pDataRow;
	}

	public void setColumnName(String pColumnName)
	{
		sColumnName = pColumnName;
	}

	public void setLabelColumnName(String pColumnName)
	{
		sLabelColumnName = pColumnName;
	}

	public void setMaxValue(double pValue)
	{
		dMaxValue = pValue;
	}

	public void setMinWarningValue(double pValue)
	{
		dMinWarningValue = pValue;
	}

	public void setMinErrorValue(double pValue)
	{
		dMinErrorValue = pValue;
	}
}
