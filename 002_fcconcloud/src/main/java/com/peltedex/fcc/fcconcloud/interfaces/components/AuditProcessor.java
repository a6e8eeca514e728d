/*
 * Forwards audit records to a remote audit service over HTTP. Each handled object is a JSON record
 * carrying its own bearer token; the token is moved from the body into the Authorization header,
 * empty fields are stripped, and the rest is posted to the configured URL. Sending happens only
 * when the async-call setting is false.
 */
package com.peltedex.fcc.fcconcloud.interfaces.components;

import com.peltedex.fcc.fcconcloud.common.resources.ClientResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.net.URI;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class AuditProcessor extends AbstractObjectProducer implements ObjectConsumer {
    
    
    private static final Logger LOG = LoggerFactory.getLogger(AuditProcessor.class);

    @Override
    public void handle(Object object) throws InterfaceException {
        // Any object other than a JSONObject fails here with a ClassCastException.
        JSONObject jsonObject = (JSONObject) object;
        String accessToken = null; 

        if (!ClientResourceProvider.AUDIT_ASYNC_API_CALL) {
            // getString throws if access-token is absent, outside the try below, so the record is
            // not sent; removing the key keeps the token out of the posted body.
            accessToken = jsonObject.getString("access-token");
            jsonObject.remove("access-token");

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.set("Authorization", "Bearer " + accessToken );

            clearEmptyFields(jsonObject);
            HttpEntity<String> entity = new HttpEntity<String>(jsonObject.toString(), headers);
            RestTemplate restTemplate = new RestTemplate();
            // Failures in building the URI or posting are only logged, so callers never see them
            // and the record is not retried.
            try {
                restTemplate.postForObject( new URI(ClientResourceProvider.AUDIT_API_URL), entity, String.class);
                LOG.info(" Audit service invoked " + ClientResourceProvider.AUDIT_API_URL);
            } catch (Exception e) {
                LOG.error("Exception in sending audit message" + e);
            }
        }
    }
    
    /**
     * Removes keys whose value is null or an empty string at the top level and inside each object
     * of any array value, one level deep; for example {"a":"","b":[{"c":"","d":1}]} becomes
     * {"b":[{"d":1}]}. Removing through the key iterator drops the entry from the object itself.
     */
    private void clearEmptyFields(JSONObject jsonObject) {
        
        //clean up all empty fields
        Iterator<String> payLoadKeys = jsonObject.keys();
        
        
        while(payLoadKeys.hasNext()) {
            String key = payLoadKeys.next();                                    
            Object auditProperty = jsonObject.get(key);
            
            if ((null == auditProperty) || 
                    ((auditProperty instanceof String) && (StringUtils.isEmpty(auditProperty.toString())))) {
                payLoadKeys.remove();
            } else if (jsonObject.get(key) instanceof JSONArray) {
                JSONArray auditItems = (JSONArray)jsonObject.get(key);
                int auditItemsLength = auditItems.length();
                for (int i = 0; i < auditItemsLength; i++) {
                    // Every array element is cast to JSONObject, so an array of strings or numbers
                    // throws ClassCastException.
                    JSONObject auditItem = (JSONObject)auditItems.get(i);
                    Iterator<String> auditItemKeys = auditItem.keys();
                    while (auditItemKeys.hasNext()) {
                        String auditItemkey = auditItemKeys.next();
                        Object auditItemProperty = auditItem.get(auditItemkey);
                        if ((null == auditItemProperty) || 
                                ((auditItemProperty instanceof String) && (StringUtils.isEmpty(auditItemProperty.toString())))) {
                            auditItemKeys.remove();
                        }
                    }
                }
            }
        }
            
    }

}
