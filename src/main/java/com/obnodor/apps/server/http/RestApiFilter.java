/*
 * Rewrites a Swagger-style JSON document produced further down the filter chain so that it matches
 * the request that fetched it. init builds the list of URL patterns. doFilter passes non-matching
 * requests straight through. For a matching request it captures the body in a WrappedResponse,
 * derives the host, the context path, the REST servlet's first mapping and its zone init
 * parameters, and sets new "host", "basePath" and "schemes" values. When zone parameters exist it
 * also renames admin tags, path keys, operation ids and definitions before pretty-printing the
 * tree to the real response.
 */
package com.obnodor.apps.server.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.JSONUtil;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRegistration;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter to modify open api json to contain the host, base path and zone mappings of the current request.
 */
public class RestApiFilter implements Filter
{
	
	/** the name patterns of the restapi resources. */
	private List<String> liResources;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(FilterConfig pConfig) throws ServletException
	{
		String sNames = pConfig.getInitParameter("resourceNames");
		
		if (!StringUtil.isEmpty(sNames))
		{
			liResources = StringUtil.separateList(sNames, ",", true);
		}
		else
		{
			liResources = new ArrayUtil<String>();
			liResources.add("**/restapi.json");
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy()
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain) throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest)pRequest;
		
		String sCodeBase = request.getRequestURL().toString();
		
		boolean bReplace = false;
		
		if (liResources != null)
		{
			String sRes;
			
			// The loop stops at the first pattern that FileUtil.like matches against the full
			// request URL, which includes scheme and host.
			for (int i = 0, cnt = liResources.size(); i < cnt && !bReplace; i++)
			{
				sRes = liResources.get(i);
				
				if (FileUtil.like(sCodeBase, sRes))
				{
					bReplace = true;
				}
			}
		}
		
		if (!bReplace)
		{
			pChain.doFilter(pRequest, pResponse);
		}
		else
		{
			//Perform modification!
			HttpServletResponse response = (HttpServletResponse)pResponse;
			// The chain writes into the wrapper's buffer, so nothing reaches the client until the
			// rewritten JSON is written below.
			WrappedResponse wrappedResponse = new WrappedResponse(response);
			
			pChain.doFilter(pRequest, wrappedResponse);
			
			byte[] byData = wrappedResponse.getBytes();
			
			// When the captured body is empty, the method returns without writing anything to the
			// real response.
			if (byData == null || byData.length == 0)
			{
				return;
			}
			
			pResponse.setContentType("application/json");

	        //host
			
			int iStart = sCodeBase.indexOf("://");
	        
	        if (iStart > 0)
	        {
	        	iStart += 3;
	        }
	        
	        int iHostEnd = sCodeBase.indexOf("/", iStart);

	        int iServletStart = sCodeBase.indexOf(request.getServletPath(), iHostEnd);
	        
	        String sHost = sCodeBase.substring(iStart, iHostEnd);
	        String sContext = sCodeBase.substring(iHostEnd, iServletStart);
	        
			//RESTlet config first mapping
			
			ServletRegistration reg = pRequest.getServletContext().getServletRegistration("RestletServlet");

			String sRestPath = "";
			String sZoneAdmin = null;
			String sZoneData = null;
			String sZoneAction = null;
			String sZoneObject = null;
			
			if (reg != null)
			{
				Collection<String> mapping = reg.getMappings();
				
				if (mapping != null && mapping.size() > 0)
				{
					String[] saMapping = new String[mapping.size()];
					
					mapping.toArray(saMapping);
					
					sRestPath = saMapping[0];
					
					if (sRestPath.endsWith("/*"))
					{
						sRestPath = sRestPath.substring(0, sRestPath.length() - 1);
					}
				}
				
				//mapped paths
				sZoneAdmin = getParameter(reg, "zone.admin");
				sZoneData = getParameter(reg, "zone.data");
				sZoneAction = getParameter(reg, "zone.action");
				sZoneObject = getParameter(reg, "zone.object");
			}
	        
			// Without a registration or a mapping, the REST path is the root, so the base path
			// becomes the context plus "/".
			if (StringUtil.isEmpty(sRestPath))
			{
				sRestPath = "/";
	        }
			
	        String sBasePath = sContext + sRestPath;
	        
	        //Now modify content
	        
	        ByteArrayInputStream bis = new ByteArrayInputStream(byData);

	        try
	        {
	        	// The rewritten JSON differs in size from the captured bytes, so no fixed length
	        	// is declared for it.
	        	response.setContentLength(-1);
	        	
		        OutputStream os = pResponse.getOutputStream();
				
		        ObjectMapper mapper = JSONUtil.createObjectMapper();
					
		        JsonNode jnode = mapper.readTree(bis);
	            ((ObjectNode)jnode).set("host", mapper.readTree("\"" + sHost + "\""));

	            // "/services/rest/" is 15 characters long, so "/services/rest/myapp" yields
	            // "myapp", which is appended to the base path, for example "/app/rest/myapp".
	            String sOldPath = jnode.get("basePath").asText();
	            
	            if (sOldPath != null && sOldPath.startsWith("/services/rest/"))
	            {
	                String sAppName = sOldPath.substring(15);
	                
	                // An unknown application name is replaced only when exactly one visible
	                // application exists; otherwise the name from the document stays.
	                if (!Configuration.isApplication(sAppName))
	                {
	                    List<String> liAppNames = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
	                    
	                    if (liAppNames.size() == 1)
	                    {
	                        sAppName = liAppNames.get(0);
	                    }
	                }
	                
	                sBasePath = sBasePath + sAppName;
	            }
	            
	            ((ObjectNode)jnode).set("basePath", mapper.readTree("\"" + sBasePath + "\""));
	            
	            ArrayNode anSchemes = (ArrayNode)jnode.get("schemes");
	            
	            if (anSchemes != null)
	            {
	            	// The list is rebuilt with the request's own scheme first and the other scheme
	            	// second.
	            	anSchemes.removeAll();
	            	
		            if ("https".equalsIgnoreCase(pRequest.getScheme()))
		            {
	                    anSchemes.add("https");
	                    anSchemes.add("http");
		            }
		            else
		            {
	                    anSchemes.add("http");
	                    anSchemes.add("https");
		            }
		            
	                ((ObjectNode)jnode).set("schemes", anSchemes);
	            }
	            
	            // The keys are copied first because the loops below remove and add entries in
	            // "paths", which must not happen while its field-name iterator is in use.
	            ArrayUtil<String> auPathNames = new ArrayUtil<>();

	            ObjectNode jnPaths = (ObjectNode)jnode.get("paths");

	            for (Iterator<String> it = jnPaths.fieldNames(); it.hasNext(); )
	            {
	            	auPathNames.add(it.next());
	            }
	            
	            // The generated document uses "_admin" as the admin tag name and path prefix; a
	            // configured admin zone replaces it.
	            String sDefaultZoneAdmin = "_admin";
	            
	            //tags
	            if (sZoneAdmin != null)
	            {
	            	//admin paths
	            	ArrayNode an = (ArrayNode)jnode.get("tags");
	            	
	            	int cnt = an.size();
	            	
	            	ObjectNode onElement;
	            	
	            	for (int i = 0; i < cnt; i++)
	            	{
	            		onElement = (ObjectNode)an.get(i);
	            		
	            		if (sDefaultZoneAdmin.equals(onElement.get("name").asText()))
	            		{
	            			onElement.set("name", new TextNode(sZoneAdmin));
	            		}
	            	}
	            }
	            
	            // Paths and definitions are renamed only when at least one zone parameter is set.
	            if (sZoneAdmin != null || sZoneAction != null || sZoneObject != null || sZoneData != null)
	            {
	            	String sDefaultZoneAction = "action";
	            	String sDefaultZoneObject = "object";
	            	String sDefaultZoneData  = "data";
	            	
	            	ArrayUtil<String[]> auDefinitions = new ArrayUtil<>();
	            	
		            String sZoneAdminUrl = "/" + sDefaultZoneAdmin + "/";
		            
	            	String sDefaultActionMask = "/*/" + sDefaultZoneAction + "/**";
	            	String sDefaultObjectMask = "/*/" + sDefaultZoneObject + "/**";
	            	String sDefaultDataMask = "/*/" + sDefaultZoneData + "/**";

	            	
	        		for (String sPathName : auPathNames)
	        		{
	        			//admin paths
	        			if (sZoneAdmin != null)
	        			{
			        		// Only keys starting with "/_admin/" move here; every key also goes
			        		// through the action, object and data checks.
			        		if (sPathName.startsWith(sZoneAdminUrl))
			        		{
			        			// Moves the node to the configured zone key. With zone "adm/v1",
			        			// "/_admin/users" becomes "/adm/v1/users". The new key holds the
			        			// node, so the edits below show under it.
			        			JsonNode jnFields = jnPaths.remove(sPathName);
			        			
			        			jnPaths.set("/" + sZoneAdmin + "/" + sPathName.substring(sZoneAdminUrl.length()), jnFields);
			        			
			        			// Only the "post" operation of a moved path gets its tag,
			        			// operationId and schema reference changed.
			        			ObjectNode onParameter = (ObjectNode)jnFields.get("post");
			        			
			        			if (onParameter != null)
			        			{
			        				// Slashes become underscores for identifiers, so with zone
			        				// "adm/v1" an operationId "_adminUsers" becomes "adm_v1Users".
			        				String sCleanZoneAdmin = sZoneAdmin.replace("/", "_");
			        				
			        				ArrayNode an = (ArrayNode)onParameter.get("tags");
			        				an.set(0, new TextNode(sZoneAdmin));
			        				
			        				TextNode tn = (TextNode)onParameter.get("operationId");
			        				
			        				onParameter.set("operationId", new TextNode(tn.asText().replace(sDefaultZoneAdmin, sCleanZoneAdmin)));
			        				
			        				
			        				
			        				an = (ArrayNode)onParameter.get("parameters");
			        				
			        				// A schema reference is rewritten only for an operation with
			        				// exactly one parameter.
			        				if (an != null && an.size() == 1)
			        				{
			        					ObjectNode onSchema = (ObjectNode)an.get(0).get("schema");
			        					
			        					if (onSchema != null)
			        					{
			        						JsonNode jnRef = onSchema.get("$ref");
			        						
			        						if (jnRef != null)
			        						{
			        							//use the clean zone name (without slashes) for the ref
			        							String sNewDef = sCleanZoneAdmin + jnRef.asText().substring(14 + sDefaultZoneAdmin.length());
			        							
			        							// "#/definitions/" is 14 characters long: the ref
			        							// "#/definitions/_admin_users" gives the old name
			        							// "_admin_users" and, with zone "adm/v1", the new
			        							// name "adm_v1_users". The pair is kept so that the
			        							// definition itself is renamed after the loop.
			        							auDefinitions.add(new String[] {jnRef.asText().substring(14), sNewDef});
			        							
			        							onSchema.set("$ref", new TextNode("#/definitions/" + sNewDef));
			        						}
			        					}
			        				}
			        			}
			        		}
	        			}
	        			
	        			//action zone
	        			if (sZoneAction != null)
	        			{
			        		if (FileUtil.like(sPathName, sDefaultActionMask))
			        		{
			        			// replaceFirst reads its arguments as a regex and a replacement;
			        			// "\\/" stands for a plain slash in both.
			        			jnPaths.set(sPathName.replaceFirst("\\/" + sDefaultZoneAction + "\\/", "\\/" + sZoneAction + "\\/"), jnPaths.remove(sPathName));
			        		}
	        			}
			        		
	        			//object zone
	        			if (sZoneObject != null)
	        			{
			        		// This is the same move as for action paths, applied to the "object"
			        		// segment.
			        		if (FileUtil.like(sPathName, sDefaultObjectMask))
			        		{
			        			jnPaths.set(sPathName.replaceFirst("\\/" + sDefaultZoneObject + "\\/", "\\/" + sZoneObject + "\\/"), jnPaths.remove(sPathName));
			        		}
	        			}
			        		
	        			//data zone
	        			if (sZoneData != null)
	        			{
			        		// This is the same move as for action paths, applied to the "data"
			        		// segment.
			        		if (FileUtil.like(sPathName, sDefaultDataMask))
			        		{
			        			jnPaths.set(sPathName.replaceFirst("\\/" + sDefaultZoneData + "\\/", "\\/" + sZoneData + "\\/"), jnPaths.remove(sPathName));
			        		}
	        			}
	        		}
	        			        		
	        		ObjectNode onDefs = (ObjectNode)jnode.get("definitions");
		        		
	        		String[] saDef;
	        		
	        		// Each collected pair renames one definition and keeps its content; a pair
	        		// whose old name is absent from "definitions" is skipped.
	        		for (int i = 0, cnt = auDefinitions.size(); i < cnt; i++)
	        		{
	        			saDef = auDefinitions.get(i);

	        			JsonNode jnFields = onDefs.get(saDef[0]);
	        			
	        			if (jnFields != null)
	        			{
	        				onDefs.set(saDef[1], jnFields);
	        				onDefs.remove(saDef[0]);
	        			}
	        		}
	        	}
	        		
	            // The tree, whether changed or not, is written to the real output stream.
	            mapper.writerWithDefaultPrettyPrinter().writeValue(os, jnode);
	            
	            os.flush();
	        }
	        catch (Exception e)
	        {
	            // The exception is matched by the suffix of its class name, so a client abort from
	            // any class of that name sets status 400 instead of failing the request.
	            if (e.getClass().getName().endsWith(".ClientAbortException"))
	            {
	                response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
	            }
	            else
	            {
	                throw new ServletException(e);
	            }
	        }
		}
	}
	
	/**
	 * Gets a parameter.
	 * 
	 * @param pRegistration the servlet registration
	 * @param pKey the key
	 * @return the value or <code>null</code> if the value is not set
	 */
	private String getParameter(ServletRegistration pRegistration, String pKey)
	{
		String sValue = pRegistration.getInitParameter(pKey);
		
		// The result is null for a missing init parameter and for an empty one alike.
		return StringUtil.isEmpty(sValue) ? null : sValue;
	}
}
