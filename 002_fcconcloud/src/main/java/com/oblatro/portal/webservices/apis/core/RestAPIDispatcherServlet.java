/*
 * Spring's DispatcherServlet, extended only to log, at initialisation, the servlet's name, its URL
 * mappings and its context config location.
 */
package com.oblatro.portal.webservices.apis.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The dispatcher of the portal's REST APIs; its context is the servlet's contextConfigLocation.
 */
public class RestAPIDispatcherServlet extends DispatcherServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(RestAPIDispatcherServlet.class);

    @Override
    protected void initFrameworkServlet() {
        // FrameworkServlet calls this after the web application context is ready. The servlet
        // registration is looked up under the servlet's own name.
        LOG.info("REST API dispatcher {} serves {} from {}", getServletName(),
                getServletContext().getServletRegistration(getServletName()).getMappings(), getContextConfigLocation());
    }
}
