/*
 * Boots the Spring application and registers the servlet-container pieces around it: a Turbine
 * servlet for the portal path, a REST dispatcher servlet, a session listener, device-resolution
 * and gzip filters, and a Velocity engine. Paths and init parameters come from injected
 * properties, each with a default except appdata.location, which must be set. MVC content
 * negotiation is configured here as well, letting the Accept header decide the response type.
 */
package com.peltedex.fcc.fcconcloud;

import com.oblatro.portal.services.session.UniqueSessionListener;
import com.oblatro.portal.webservices.apis.core.RestAPIDispatcherServlet;
import com.trmsys.fabric.chassis.ChassisApplication;

import java.util.Arrays;

import net.sf.ehcache.constructs.web.filter.GzipFilter;

import org.apache.turbine.Turbine;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.MediaType;
import org.springframework.mobile.device.DeviceResolverRequestFilter;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@ChassisApplication
@Configuration
public class FcconcloudApplication implements WebMvcConfigurer  {

	
	@Value("${servlet.portal.endpoint.name:portal}")
	private  String portal_endpoint_name;

	/**
	 * Has no default, so startup fails if appdata.location is missing; it becomes Turbine's
	 * applicationRoot.
	 */
	@Value("${appdata.location}")
	private  String appdata_location;

	@Value("${turbine.configuration.file:/config/configuration.xml}")
	private  String turbine_configuration_file;
	
	/**
	 * Both this and the next field read restapi.servleturi, so the REST servlet's name and its URL
	 * mapping are always the same value, restportal by default.
	 */
	@Value("${restapi.servleturi:restportal}")
	private  String rest_portal_name;
	
	@Value("${restapi.servleturi:restportal}")
	private  String	rest_portal_endpoint_name;

	
	private static final Logger LOGGER = LoggerFactory.getLogger(FcconcloudApplication.class);
	
	public static void main(String[] args) {
		LOGGER.info("Simple log statement with inputs {}, {} and {}", 1, 2, 3);
		SpringApplication.run(FcconcloudApplication.class, args);
	}

	@Bean
	public ServletRegistrationBean<Turbine> turbineServletRegistration() {

		ServletRegistrationBean<Turbine> srb = new ServletRegistrationBean<Turbine>();
		Turbine turbine = new Turbine();
		
		LOGGER.info("Turbine initialized");
		LOGGER.info("appdata_location :: {}",appdata_location);
		LOGGER.info("turbine_configuration_file :: {}",turbine_configuration_file);

		
		srb.addInitParameter("applicationRoot", appdata_location);
		srb.addInitParameter("configuration", turbine_configuration_file);
		srb.setName(portal_endpoint_name);
		srb.setUrlMappings(Arrays.asList("/" + portal_endpoint_name + "/*"));
		srb.setServlet(turbine);
		// Load order 1 makes Turbine start before the REST servlet, which uses 3; lower numbers
		// are loaded first.
		srb.setLoadOnStartup(1);

		// Set as a JVM-wide system property when this bean is built, so any code in the JVM that
		// reads it sees true from then on.
		System.setProperty("springboot.enabled", "true");
		return srb;
	}
	
	
	@Bean
	@Lazy
	public ServletRegistrationBean<RestAPIDispatcherServlet> restPortalServletRegistration() {

		ServletRegistrationBean<RestAPIDispatcherServlet> srb = new ServletRegistrationBean<RestAPIDispatcherServlet>();
		RestAPIDispatcherServlet restServlet = new RestAPIDispatcherServlet();

		srb.setName(rest_portal_name);
		// The dispatcher is given restapi-spring.xml on the classpath as its
		// contextConfigLocation.
		srb.addInitParameter("contextConfigLocation", "classpath:restapi-spring.xml");
		srb.setUrlMappings(Arrays.asList("/" + rest_portal_endpoint_name + "/*"));
		srb.setServlet(restServlet);
		srb.setLoadOnStartup(3);

		return srb;
	
	}

	@Bean
	public ServletListenerRegistrationBean<UniqueSessionListener> sessionListenerWithMetrics() {
		ServletListenerRegistrationBean<UniqueSessionListener> listenerRegBean = new ServletListenerRegistrationBean<>();
		listenerRegBean.setListener(new UniqueSessionListener());
		return listenerRegBean;
	}

	@Bean
	FilterRegistrationBean<DeviceResolverRequestFilter> deviceResolverFilterRegistration() {
		FilterRegistrationBean<DeviceResolverRequestFilter> frb = new FilterRegistrationBean<>();
		frb.setFilter(new DeviceResolverRequestFilter());
		// Mapped to every path, so device detection runs on all requests.
		frb.setUrlPatterns(Arrays.asList("/*"));

		return frb;
	}
	
	@Bean
	FilterRegistrationBean<GzipFilter> gzipFilterRegistration() {
		FilterRegistrationBean<GzipFilter> frb = new FilterRegistrationBean<>();
		frb.setFilter(new GzipFilter());
		// Only .js and .css responses pass through the gzip filter; pages and API responses are
		// not compressed by it.
		frb.setUrlPatterns(Arrays.asList("*.js", "*.css"));

		return frb;
	}

	@Bean
	VelocityEngine velocityEngine() throws Exception {
		String templatepath = "src/main/resources/templates";
		VelocityEngine velocity = new VelocityEngine();
		// Templates, including the RootTemplate.vm macro library, are resolved through the
		// classpath loader.
		velocity.setProperty("resource.loader", "classpath");
		velocity.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
		velocity.setProperty("classpath.resource.loader.path", templatepath);
	    velocity.setProperty("velocimacro.library", "RootTemplate.vm");
		return velocity;
	}
	
	@Override
	public void configureContentNegotiation(ContentNegotiationConfigurer configurer)
	{
		// Path extensions and format parameters are ignored; the Accept header decides, falling
		// back to text/html when it gives nothing, and the json key maps to application/json.
		configurer
		.favorPathExtension(false).favorParameter(false).ignoreAcceptHeader(false).useJaf(false)
		.defaultContentType(MediaType.TEXT_HTML).mediaType("json", MediaType.APPLICATION_JSON);
 	}
	
}
