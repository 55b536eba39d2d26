/*
 * Adjusts the list of property writers built for each bean class before serialization.
 * Image-related properties of choice, check box and image viewer editors get writers that emit
 * mapped image names. Conditions get an extra leading type property. Styled cell editors have
 * their properties and style writers swapped for custom ones. The list that comes in is edited in
 * place and returned.
 */
package com.obnodor.rad.server.http.rest.json.serializer;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.json.serializer.writer.ConditionPropertyWriter;
import com.obnodor.rad.server.http.rest.json.serializer.writer.GenericPropertyWriter;
import com.obnodor.rad.server.http.rest.json.serializer.writer.ImageNamePropertyWriter;
import com.obnodor.rad.server.http.rest.json.serializer.writer.StyleWriter;
import com.obnodor.rad.ui.celleditor.AbstractStyledCellEditor;
import com.obnodor.rad.ui.web.impl.celleditor.WebCheckBoxCellEditor;
import com.obnodor.rad.ui.web.impl.celleditor.WebChoiceCellEditor;
import com.obnodor.rad.ui.web.impl.celleditor.WebImageViewer;

import java.util.List;

import jvx.rad.model.condition.ICondition;

/**
 * Replaces the property writers of image cell editors, conditions and styled cell editors
 * with custom writers.
 */
public class WebBeanSerializerModifier extends BeanSerializerModifier
{
	private StartupRequest.StartupOptions options;

	@Override
	public List<BeanPropertyWriter> changeProperties(SerializationConfig config, BeanDescription beanDesc, List<BeanPropertyWriter> beanProperties)
	{
		Class<?>  clazz = beanDesc.getBeanClass();
		String sClassName = clazz.getName();

		// Matches by exact class name, so subclasses of these editors keep their default image
		// writers.
		if (sClassName.equals(WebChoiceCellEditor.class.getName()) || sClassName.equals(WebCheckBoxCellEditor.class.getName()) || sClassName.equals(WebImageViewer.class.getName()))
		{
			BeanPropertyWriter beanPropertyWriter;
			String sName;

			int cnt = beanProperties.size();
			for (int i = 0; i < cnt; i++)
			{
				beanPropertyWriter = beanProperties.get(i);

				sName = beanPropertyWriter.getName();

				if ("imageNames".equals(sName) || "imageName".equals(sName) || "defaultImageName".equals(sName))
				{
					// Replaced in place by index, so the property keeps its position in the output
					// order.
					beanProperties.set(i, new ImageNamePropertyWriter(beanPropertyWriter));
				}
				else if ("selectedValue".equals(sName))
				{
				}
				else if ("deselectedValue".equals(sName))
				{
				}
			}
		}
		else if (ICondition.class.isAssignableFrom(clazz))
		{
			// Inserts a writer at the front that emits the simple class name as type, e.g. type
			// Equals for a class named Equals; it borrows the first writer's metadata, so an empty
			// list would throw here.
			beanProperties.add(0, new ConditionPropertyWriter(beanProperties.get(0)));
		}
		
		// Checked apart from the branches above, so a class matching one of them can also get
		// these replacements.
		if (AbstractStyledCellEditor.class.isAssignableFrom(clazz))
		{
			BeanPropertyWriter wrOldProperties = null;
			BeanPropertyWriter wrOldStyle = null;
			
			BeanPropertyWriter wrProperties = null;
			BeanPropertyWriter wrStyle = null;
			BeanPropertyWriter beanPropertyWriter = null;
			
			int cnt = beanProperties.size();
			// The loop only records the writers; the list is changed after it, so indexes stay
			// valid.
			for (int i = 0; i < cnt; i++)
			{
				beanPropertyWriter = beanProperties.get(i);
				
				if ("properties".equals(beanPropertyWriter.getName()))
				{
					wrOldProperties = beanPropertyWriter;
					wrProperties = new GenericPropertyWriter(beanPropertyWriter);
				}
				else if ("style".equals(beanPropertyWriter.getName()))
				{
					wrOldStyle = beanPropertyWriter;
					wrStyle = new StyleWriter(beanPropertyWriter);
				}
			}
			
			if (wrProperties != null)
			{
				// Removing and re-adding moves the writer to the end, so properties and style
				// follow all other properties, with style last when both exist.
				beanProperties.remove(wrOldProperties);
				beanProperties.add(wrProperties);
			}
			
			if (wrStyle != null)
			{
				beanProperties.remove(wrOldStyle);
				beanProperties.add(wrStyle);
			}
		}
		
		return beanProperties;
	}

	/**
	 * Sets the startup options.
	 * 
	 * @param pOptions the startup options
	 */
	public void setOptions(StartupRequest.StartupOptions pOptions)
	{
		options = pOptions;
	}
}
