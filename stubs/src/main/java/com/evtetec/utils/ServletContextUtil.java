package com.evtetec.utils;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

/**
 * Stand-in for the platform's shared ServletContextUtil, which no registry serves. Declared as a
 * bean in the web app's Spring config, which hands it the running app's ServletContext.
 */
public class ServletContextUtil implements ServletContextAware {
    private static ServletContext servletContext;
    
    @Override
    public void setServletContext(ServletContext context) {
        servletContext = context;
    }
    
    /** The running web app's real path for the given path within it. */
    public static String getRealPath(String path) {
        return servletContext.getRealPath(path);
    }
}
