/*
 * Holds the resource keys under which audit settings are read.
 */
package com.peltedex.fcc.fcconcloud.common.util;

public class ClientJetspeedResources {

	public static final String AUDIT_ASYNC_API_CALL = "audit.async.api.call";
	public static final String AUDIT_API_URL = "audit.api.url";
}
