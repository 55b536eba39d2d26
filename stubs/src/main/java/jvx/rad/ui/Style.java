/* Stand-in for the framework's Style: the style names of a component. */
package jvx.rad.ui;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Style
{
	private final String[] saNames;

	public Style(String... pNames)
	{
		saNames = pNames != null ? pNames.clone() : new String[0];
	}

	public String[] getStyleNames()
	{
		return saNames.clone();
	}

	public static void addStyleNames(IComponent pComponent, String... pNames)
	{
		Set<String> names = new LinkedHashSet<String>(List.of(pComponent.getStyle().saNames));
		names.addAll(List.of(pNames));
		pComponent.setStyle(new Style(names.toArray(new String[0])));
	}

	public static void removeStyleNames(IComponent pComponent, String... pNames)
	{
		Set<String> names = new LinkedHashSet<String>(List.of(pComponent.getStyle().saNames));
		names.removeAll(List.of(pNames));
		pComponent.setStyle(new Style(names.toArray(new String[0])));
	}

	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof Style && java.util.Arrays.equals(saNames, ((Style)pObject).saNames);
	}

	@Override
	public int hashCode()
	{
		return java.util.Arrays.hashCode(saNames);
	}
}
