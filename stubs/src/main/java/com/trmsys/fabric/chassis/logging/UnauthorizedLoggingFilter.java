/*
 * Stand-in for the platform chassis the web application is built on, which is not served
 * anywhere; written from its callers only.
 */
package com.trmsys.fabric.chassis.logging;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Logs each request that is answered 401 Unauthorized.
 */
public class UnauthorizedLoggingFilter extends OncePerRequestFilter {

    private static final Logger LOG = LoggerFactory.getLogger(UnauthorizedLoggingFilter.class);

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        chain.doFilter(request, response);
        if (response.getStatus() == HttpStatus.UNAUTHORIZED.value()) {
            LOG.warn("Unauthorized request {} {} from {}: {}", request.getMethod(), request.getRequestURI(),
                    request.getRemoteAddr(), response.getHeader("WWW-Authenticate"));
        }
    }
}
