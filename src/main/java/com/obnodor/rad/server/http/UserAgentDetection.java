package com.obnodor.rad.server.http;

import javax.servlet.http.HttpServletRequest;

/**
 * Detects the kind of device from the User-Agent header and, where the browser sends it, the
 * client hint Sec-CH-UA-Mobile.
 */
public class UserAgentDetection
{
    /** the user agent text. */
    private String sAgent;
    
    /** the request, may be {@code null}. */
    private HttpServletRequest request;
    
    /**
     * Creates a new detection.
     * 
     * @param pAgent the User-Agent header, may be {@code null}
     * @param pRequest the request with the client hints, may be {@code null}
     */
    public UserAgentDetection(String pAgent, HttpServletRequest pRequest)
    {
        sAgent = pAgent == null ? "" : pAgent;
        request = pRequest;
    }
    
    /**
     * Detects the device.
     * 
     * @return the detected user agent
     */
    public UserAgent detect()
    {
        boolean bAndroid = sAgent.contains("Android");
        
        boolean bTablet = sAgent.contains("iPad") || sAgent.contains("Tablet") || (bAndroid && !sAgent.contains("Mobile"));
        
        String sHintMobile = request == null ? null : request.getHeader("Sec-CH-UA-Mobile");
        
        boolean bPhone = !bTablet && (sAgent.contains("iPhone") || sAgent.contains("iPod") || sAgent.contains("Windows Phone") 
                                      || (bAndroid && sAgent.contains("Mobile")) || "?1".equals(sHintMobile));
        
        return new UserAgent(bPhone, bTablet);
    }
    
    /**
     * The result of a detection.
     */
    public static class UserAgent
    {
        /** whether it is a phone. */
        private boolean bPhone;
        
        /** whether it is a tablet. */
        private boolean bTablet;
        
        /**
         * Creates a result.
         * 
         * @param pPhone whether it is a phone
         * @param pTablet whether it is a tablet
         */
        UserAgent(boolean pPhone, boolean pTablet)
        {
            bPhone = pPhone;
            bTablet = pTablet;
        }
        
        /**
         * Gets whether the device is a phone.
         * 
         * @return {@code true} for a phone
         */
        public boolean isPhone()
        {
            return bPhone;
        }
        
        /**
         * Gets whether the device is a tablet.
         * 
         * @return {@code true} for a tablet
         */
        public boolean isTablet()
        {
            return bTablet;
        }
        
        /**
         * Gets whether the device is mobile, i.e. a phone or a tablet.
         * 
         * @return {@code true} for a mobile device
         */
        public boolean isMobile()
        {
            return bPhone || bTablet;
        }
    }
}
