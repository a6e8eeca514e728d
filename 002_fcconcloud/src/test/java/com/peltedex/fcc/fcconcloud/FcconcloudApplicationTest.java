/*
 * Starts the whole Spring Boot application on a random port and calls it over HTTP. Tokens are
 * HS256 JWTs for the subject "alice", signed with the injected chassis.security.jwt.key. The tests
 * check that Turbine is configured and that /test answers when given a valid token. They also
 * check that the configuration and content paths are forbidden even with a valid token, and that
 * other paths are forbidden without a token and unauthorised with a malformed one.
 */
package com.peltedex.fcc.fcconcloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.nio.charset.StandardCharsets;

import org.apache.turbine.Turbine;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * The application started as a whole, Turbine at /portal/* included, from the application root.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class FcconcloudApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Value("${chassis.security.jwt.key}")
    private String jwtKey;

    private HttpEntity<Void> bearer(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        return new HttpEntity<>(headers);
    }

    private String signedToken() throws Exception {
        // MACSigner refuses HS256 keys shorter than 256 bits, so the configured key must be at
        // least 32 bytes in UTF-8.
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), new JWTClaimsSet.Builder().subject("alice").build());
        jwt.sign(new MACSigner(jwtKey.getBytes(StandardCharsets.UTF_8)));
        return jwt.serialize();
    }

    @Test
    void startsAndAnswersTest() throws Exception {
        assertNotNull(Turbine.getConfiguration());
        assertEquals("Hello world!", rest.exchange("/test", HttpMethod.GET, bearer(signedToken()), String.class).getBody());
    }

    @Test
    void securityRefusesTheConfigurationAndContentPathsRequestsWithoutATokenAndInvalidTokens() throws Exception {
        for (String path : new String[] { "/config/x", "/content/psml/x", "/content/xml/x", "/content/xsl/x" }) {
            // Passing the path as the assertion message names the path that failed.
            assertEquals(HttpStatus.FORBIDDEN, rest.exchange(path, HttpMethod.GET, bearer(signedToken()), String.class).getStatusCode(), path);
        }
        for (String path : new String[] { "/test", "/portal", "/restportal/x" }) {
            // getForEntity sends no Authorization header, and the expected answer in that case is
            // 403, not 401.
            assertEquals(HttpStatus.FORBIDDEN, rest.getForEntity(path, String.class).getStatusCode(), path);
        }
        // "abc" cannot be parsed as a JWT, and unlike a missing token it yields 401.
        assertEquals(HttpStatus.UNAUTHORIZED, rest.exchange("/test", HttpMethod.GET, bearer("abc"), String.class).getStatusCode());
    }
}
