package com.peltedex.fcc.fcconcloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.apache.turbine.Turbine;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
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

    @Test
    void startsAndAnswersTest() {
        assertNotNull(Turbine.getConfiguration());
        assertEquals("Hello world!", rest.getForObject("/test", String.class));
    }

    @Test
    void securityRefusesTheConfigurationAndContentPathsAndInvalidTokens() {
        for (String path : new String[] { "/config/x", "/content/psml/x", "/content/xml/x", "/content/xsl/x" }) {
            assertEquals(HttpStatus.FORBIDDEN, rest.getForEntity(path, String.class).getStatusCode(), path);
        }
        assertEquals(HttpStatus.OK, rest.getForEntity("/test", String.class).getStatusCode());

        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth("abc");
        assertEquals(HttpStatus.UNAUTHORIZED,
                rest.exchange("/test", HttpMethod.GET, new HttpEntity<>(headers), String.class).getStatusCode());
    }
}
