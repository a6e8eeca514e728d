/*
 * Sets up the web security chain as a stateless OAuth2 resource server: a logging filter follows
 * pre-authentication, some content paths are always refused, actuator paths are open, and every
 * other request needs an authenticated token.
 */
package com.peltedex.fcc.fcconcloud;

import com.trmsys.fabric.chassis.logging.UnauthorizedLoggingFilter;
import com.trmsys.fabric.chassis.security.ChassisSecurityConfigurerAdapter;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

@Configuration
@Order(99)
public class CustomSecurityConfiguration extends ChassisSecurityConfigurerAdapter {	

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		
        http.addFilterAfter(new UnauthorizedLoggingFilter(), AbstractPreAuthenticatedProcessingFilter.class);
		http.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS);
		// Matchers are checked in declaration order and the first match wins, so the denyAll
		// content and config paths are refused even with a valid token, before anyRequest is
		// reached.
		configureJwt(http.authorizeRequests()
				.antMatchers("/config/**").denyAll()
				.antMatchers("/content/psml/**").denyAll()
				.antMatchers("/content/xml/**").denyAll()
				.antMatchers("/content/xsl/**").denyAll()
				.mvcMatchers(actuatorEnabledPaths()).permitAll()
				.anyRequest().authenticated().and()
				.oauth2ResourceServer()
		);
		
		http.csrf().disable();
	}

}
