/*
 * Extends SpnegoHttpFilter so that its init sees a FilterConfig with defaults filled in. init
 * wraps the container's config in WrappedFilterConfig. load points the "spnego." file parameters
 * at copies of WEB-INF files when they are unset, and defaults are added for other unset
 * parameters. Only then is super.init called with the wrapper. Values from the web configuration
 * win, because each default is written only while getInitParameter still returns null.
 */
package com.obnodor.apps.server.http;

import com.obnodor.util.type.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import net.sourceforge.spnego.SpnegoHttpFilter;

public class SpnegoHandler extends SpnegoHttpFilter
{
    @Override
    public void init(FilterConfig pConfig) throws ServletException
    {
        WrappedFilterConfig config = new WrappedFilterConfig(pConfig);

        try
        {
            // Use configuration files from WEB-INF, if not configured
            load(config, "login.conf");
            load(config, "krb5.conf");

            // In bypass mode, basic authentication and NTLM prompting default to off; otherwise
            // both default to on, but NTLM prompting defaults to off if basic authentication is off.
            if (isInitParameterTrue(pConfig, "spnego.bypass"))
            {
                setDefaultInitParameter("spnego.allow.basic", "false", config);
                setDefaultInitParameter("spnego.prompt.ntlm", "false", config);
            }
            else
            {
                if (isInitParameterFalse(pConfig, "spnego.allow.basic"))
                {
                    // This must run before the "true" default below, because a default is never
                    // written over an existing value; it keeps NTLM prompting off when basic
                    // authentication is explicitly off.
                    setDefaultInitParameter("spnego.prompt.ntlm", "false", config);
                }

                setDefaultInitParameter("spnego.allow.basic", "true", config);
                setDefaultInitParameter("spnego.prompt.ntlm", "true", config);
            }

            setDefaultInitParameter("spnego.allow.localhost", "true", config);
            setDefaultInitParameter("spnego.allow.unsecure.basic", "true", config);

            setDefaultInitParameter("spnego.login.client.module", "spnego-client", config);
            setDefaultInitParameter("spnego.login.server.module", "spnego-server", config);

            setDefaultInitParameter("spnego.logger.level", "0", config);
        }
        catch (Exception e)
        {
            // A failure while copying the configuration files or setting defaults stops the filter
            // from starting, as a ServletException.
            throw new ServletException(e);
        }

        // The library reads its settings from the wrapper, so the defaults and file paths set
        // above are visible to it.
        super.init(config);
    }

    private void load(WrappedFilterConfig pConfig, String pFileName) throws Exception
    {
        String sName = FileUtil.getName(pFileName);

        // Nothing happens when the parameter is already configured, or when the WEB-INF file does
        // not exist.
        if (pConfig.getInitParameter("spnego." + sName) == null)
        {
            InputStream is = pConfig.getServletContext().getResourceAsStream("/WEB-INF/" + pFileName);

            if (is != null)
            {
                // The copy goes into the directory named by the "user.home" system property, under
                // the name that FileUtil.getName returns.
                File fiConf = new File(System.getProperty("user.home"), sName);

                try
                {
                    FileUtil.save(fiConf, is);
                }
                finally
                {
                    // This runs in finally, so the parameter points at the target path even when
                    // saving throws; that exception still propagates to init.
                    pConfig.setInitParameter("spnego." + sName, fiConf.getAbsolutePath());
                }
            }
        }
    }

    private void setDefaultInitParameter(String pName, String pValue, WrappedFilterConfig pConfig)
    {
        if (pConfig.getInitParameter(pName) == null)
        {
            pConfig.setInitParameter(pName, pValue);
        }
    }

    private boolean isInitParameterTrue(FilterConfig pConfig, String pName)
    {
        String sValue = pConfig.getInitParameter(pName);

        // An absent parameter makes this and isInitParameterFalse both return false, so absence
        // counts as neither true nor false.
        return sValue != null && Boolean.parseBoolean(sValue);
    }

    private boolean isInitParameterFalse(FilterConfig pConfig, String pName)
    {
        String sValue = pConfig.getInitParameter(pName);

        // Any present value other than "true", ignoring case, counts as false.
        return sValue != null && Boolean.parseBoolean(sValue) == false;
    }

    private final class WrappedFilterConfig implements FilterConfig
    {
        private FilterConfig config;

        private HashMap<String, String> hmpParameter;

        private WrappedFilterConfig(FilterConfig pConfig)
        {
            hmpParameter = new HashMap<>();
            config = pConfig;
        }

        public String getFilterName()
        {
            return config.getFilterName();
        }

        public String getInitParameter(String pName)
        {
            // Overrides in the map take precedence over the container's values.
            if (hmpParameter.containsKey(pName))
            {
                return hmpParameter.get(pName);
            }
            else
            {
                return config.getInitParameter(pName);
            }
        }

        public Enumeration<String> getInitParameterNames()
        {
            List<String> liNames = new ArrayList<String>();
            liNames.addAll(hmpParameter.keySet());

            Enumeration<String> en = config.getInitParameterNames();

            while (en.hasMoreElements())
            {
                liNames.add(en.nextElement());
            }

            return Collections.enumeration(liNames);
        }

        public ServletContext getServletContext()
        {
            return config.getServletContext();
        }

        public void setInitParameter(String pName, String pValue)
        {
            if (pValue == null)
            {
                // A null value removes the override, so the container's value shows again.
                hmpParameter.remove(pName);
            }
            else
            {
                hmpParameter.put(pName, pValue);
            }
        }
    }
}
