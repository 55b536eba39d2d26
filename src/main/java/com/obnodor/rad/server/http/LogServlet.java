/*
 * Answers diagnostic requests: each GET or POST is written as plain text to standard output,
 * covering URI, query, method, user agent, phone and tablet detection, all headers and the body.
 * For GET, the same text is HTML-escaped and returned as a page. The page carries scripts that
 * show browser touch and user-agent-data values and, after load, send a second GET with query
 * "req=2". doGet omits the client-hint response headers for exactly that query, so the follow-up
 * request is answered without them. POST is only logged and answered with an empty page.
 */
package com.obnodor.rad.server.http;

import com.obnodor.util.type.FileUtil;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that logs request details and shows them, together with client hints, as HTML page.
 */
public class LogServlet extends HttpServlet 
{

    /**
     * {@inheritDoc}
     */
    @Override
    public void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException 
    {
        // The log text is built first, so the request body is read before the response is written.
        String sbfOut = log(pRequest);

        // Client-hint headers are sent unless the query string is exactly "req=2". A request
        // without a query gets them too.
        if (pRequest.getQueryString() == null || !pRequest.getQueryString().equals("req=2"))
        {
            pResponse.setHeader("Accept-CH", "Sec-CH-UA-Full-Version, Sec-CH-UA-Full-Version-List, Sec-CH-UA-Model," + 
                                             " Sec-CH-UA-Arch, Sec-CH-UA-Mobile, Sec-CH-UA-Platform, Sec-CH-UA," + 
                                             " RTT, ECT, Downlink, Device-Memory, Save-Data, Viewport-Width, Width, DPR");
            pResponse.setHeader("Permissions-Policy", "ch-ua-platform=(self), ch-ua-model=(self), ch-ua-arch=(self)," + 
                                                      " ch-ua-full-version=(self), ch-ua-full-version-list=(self)");
            pResponse.setHeader("Critical-CH", "Sec-CH-UA, Sec-CH-UA-Mobile, Sec-CH-UA-Platform");
            pResponse.setHeader("Vary", "Accept-CH");
            pResponse.setHeader("Cache-Control", "no-store");
        }

        pResponse.setContentType("text/html");
        // Escaping runs before newlines become "<br/>" tags; in the other order those tags would
        // be escaped into visible text.
        pResponse.getOutputStream().write(("<html><head><title>Log</title></head><body>" + escapeHtml(sbfOut).replace("\n", "<br/>") + dynamicJs() + dynamicRequest() + "</body></html>").getBytes());
        pResponse.setStatus(200);
    }

    
    /**
     * POST requests are logged the same way, but the client gets only an empty HTML page.
     */
    @Override
    public void doPost(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException 
    {
        log(pRequest);
        
        pResponse.setStatus(200);
        pResponse.getOutputStream().write("<html></html>".getBytes());        
        
    }
    
    /**
     * Reads the whole body once and uses it both for a short console summary and for the full
     * text, which is printed and returned to doGet.
     */
    private String log(HttpServletRequest pRequest) throws IOException
    {
        // A missing header is looked up again under its mixed-case name before being handed to
        // UserAgentDetection, which may receive null if both are absent.
        String sAgent = pRequest.getHeader("user-agent");
        
        if (sAgent == null)
        {
            sAgent = pRequest.getHeader("User-Agent");
        }
        
        UserAgentDetection uad = new UserAgentDetection(sAgent, pRequest);
        
        UserAgentDetection.UserAgent ua = uad.detect();
        
        StringBuffer sbfOut = new StringBuffer();
        
        sbfOut.append("Request: "); sbfOut.append(pRequest.getRequestURI());
        sbfOut.append("\nQuery: "); sbfOut.append(pRequest.getQueryString());
        sbfOut.append("\nMethod: "); sbfOut.append(pRequest.getMethod());
        sbfOut.append("\nUser-Agent: "); sbfOut.append(sAgent); 
        sbfOut.append("\nPhone: "); sbfOut.append(ua.isPhone());
        sbfOut.append("\nTablet: "); sbfOut.append(ua.isTablet());
        sbfOut.append("\n\nHeaders\n\n");
        
        // the body stream can only be read once
        byte[] byValues = FileUtil.getContent(pRequest.getInputStream());
        
        System.out.println("Request: " + pRequest.getRequestURI() + "\nQuery: " + pRequest.getQueryString() + "\nMethod: " + pRequest.getMethod() + "\nUser-Agent: " + sAgent + "\nPhone: " + ua.isPhone() + "\nTablet: " + ua.isTablet() + 
                           "\nBody: " + (byValues != null ? new String(byValues) : "null"));
        
        // Counts the headers so a newline goes only between entries and one more after the last;
        // two headers A and B give "A = 1\nB = 2\n" followed by the blank line before "Body: ".
        int i = 0;
        String name;
        Enumeration<String> headers = pRequest.getHeaderNames();
        
        while (headers.hasMoreElements())
        {
            if (i > 0)
            {
                sbfOut.append("\n");
            }
            
            name = headers.nextElement();
            
            sbfOut.append(name);
            sbfOut.append(" = ");
            sbfOut.append(pRequest.getHeader(name));
            
            i++;
        }
        
        if (i > 0)
        {
            sbfOut.append("\n");
        }
        
        sbfOut.append("\nBody: ");
        sbfOut.append(byValues != null ? new String(byValues) : "null");
        
        System.out.println(sbfOut);
        
        return sbfOut.toString();        
    }
    
    /**
     * Escapes HTML special characters.
     * 
     * @param pText the text
     * @return the escaped text
     */
    private String escapeHtml(String pText)
    {
        // The ampersand is replaced first so the entities added afterwards are not escaped again,
        // e.g. "<" becomes "&lt;" rather than "&amp;lt;".
        return pText.replace("&", "&amp;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("\"", "&quot;")
                    .replace("'", "&#39;");
    }
    
    /**
     * Emits placeholder divs showing "Lade..." and then a script that fills them by id; the script
     * is appended after the divs, so the elements exist when it runs.
     */
    private String dynamicJs()
    {
        StringBuffer sbf = new StringBuffer();
        
        sbf.append("<br/><br/><div><div style='float: left; width: 140px;'>maxTouchPoints:</div><div id='touchpoints'>Lade...</div></div>");
        sbf.append("<div><div style='float: left; width: 140px;'>platform: </div><div id='navplatform'>Lade...</div></div>");
        sbf.append("<div><div style='float: left; width: 140px;'>ontouchstart: </div><div id='touchstart'>Lade...</div></div>");
        sbf.append("<div><div style='float: left; width: 140px;'>ontouchstart (alt): </div><div id='touchstart_alt'>Lade...</div></div>");
        sbf.append("<div><div style='float: left; width: 160px;'>userAgentData (low): </div><div id='navdatalow'>Lade...</div></div>");
        sbf.append("<div><div style='float: left; width: 160px;'>userAgentData (high): </div><div id='navdatahigh'>Lade...</div></div>");
        sbf.append("<p/>Only for https or localhost URLs");
        sbf.append("<br/><div>navigator.userAgentData.getHighEntropyValues(['platform', 'platformVersion', 'architecture', 'model', 'uaFullVersion', ");
        sbf.append("\'bitness\', \'formFactor\', \'fullVersionList\']).then(function(data) { console.log(JSON.stringify(data)); });</div>");
        sbf.append("<script>");
        sbf.append("document.getElementById('touchpoints').innerText = navigator.maxTouchPoints || 'Nicht unterstützt';");
        sbf.append("document.getElementById('navplatform').innerText = navigator.platform || 'Nicht unterstützt';");
        sbf.append("document.getElementById('touchstart').innerText = 'ontouchstart' in window;");
        sbf.append("document.getElementById('touchstart_alt').innerText = window.matchMedia(\"(pointer: coarse)\").matches;");
        sbf.append("let touchDetected = false;");
        // After the first touch, the coarse-pointer result is replaced by a message showing that
        // touch was used.
        sbf.append("window.addEventListener('touchstart', () => {");
        sbf.append("  touchDetected = true;");
        sbf.append("  console.log('Touch wurde verwendet!');");
        sbf.append("  document.getElementById('touchstart_alt').innerText = 'Touch wurde verwendet!';");
        sbf.append("});");
        // High-entropy values arrive asynchronously, so "navdatahigh" keeps its placeholder until
        // the promise resolves; without userAgentData, both fields show the unsupported text.
        sbf.append("if ('userAgentData' in navigator) {");
        sbf.append("  document.getElementById('navdatalow').innerText = JSON.stringify(navigator.userAgentData);");
        sbf.append("  navigator.userAgentData.getHighEntropyValues(['platform', 'platformVersion', 'architecture', 'model', ");
        sbf.append("                                                'uaFullVersion', 'bitness', 'formFactor', 'fullVersionList']).");  
        sbf.append("    then(function(data) { document.getElementById('navdatahigh').innerText = JSON.stringify(data); })");
        sbf.append("} else { document.getElementById('navdatalow').innerText = 'Nicht unterstützt'; document.getElementById('navdatahigh').innerText = 'Nicht unterstützt'; }");
        sbf.append("</script>");
        
        return sbf.toString();
    }
    
    /**
     * Builds a script that, once the page has loaded, fetches the current URL again with "?req=2"
     * and with credentials, so the request is logged again without the client-hint headers.
     */
    private String dynamicRequest()
    {
        StringBuffer sbf = new StringBuffer();
        
        sbf.append("<script>");
        sbf.append("window.addEventListener('load', function () {");
        sbf.append("  fetch(window.location.href + '?req=2', {");
        sbf.append("    method: 'GET',");
        sbf.append("    credentials: 'include'");
        sbf.append("  }).then(response => {");
        sbf.append("    const rawHeaders = response.headers;");
        sbf.append("    const lines = [];");
        sbf.append("    for (const [key, value] of rawHeaders.entries()) {");
        sbf.append("      lines.push(`${key}: ${value}`);");
        sbf.append("    }");
        sbf.append("    const htmlOutput = lines.map(line => `<div>${line}</div>`).join('');");
        sbf.append("  });");
        sbf.append("});");
        sbf.append("</script>");
        
        return sbf.toString();
    }
}
