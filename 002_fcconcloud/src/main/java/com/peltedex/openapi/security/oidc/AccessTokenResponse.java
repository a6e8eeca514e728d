package com.peltedex.openapi.security.oidc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The token endpoint's answer (OAuth 2.0 access token response).
 */
public class AccessTokenResponse {

    @JsonProperty("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
