/*
 * Stand-in for the platform chassis the web application is built on, which is not served
 * anywhere; written from its callers only.
 */
package com.trmsys.fabric.chassis.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.configurers.oauth2.server.resource.OAuth2ResourceServerConfigurer;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.security.web.authentication.Http403ForbiddenEntryPoint;

/**
 * Base of an application's web security: bearer tokens are checked as JWTs signed (HMAC-SHA256)
 * with the key {@code chassis.security.jwt.key}, and a request refused without one is answered 403;
 * {@code chassis.security.actuator-paths} names the
 * actuator paths the application leaves open.
 */
public abstract class ChassisSecurityConfigurerAdapter extends WebSecurityConfigurerAdapter {

    @Value("${chassis.security.jwt.key}")
    private String jwtKey;

    @Value("${chassis.security.actuator-paths:/actuator/health}")
    private String[] actuatorPaths;

    protected void configureJwt(OAuth2ResourceServerConfigurer<HttpSecurity> resourceServer) throws Exception {
        SecretKeySpec key = new SecretKeySpec(jwtKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        resourceServer.jwt().decoder(NimbusJwtDecoder.withSecretKey(key).build());
        // a refused token is answered 401 by the resource server; a refused path without one, 403
        resourceServer.and().exceptionHandling().authenticationEntryPoint(new Http403ForbiddenEntryPoint());
    }

    protected String[] actuatorEnabledPaths() {
        return actuatorPaths;
    }
}
