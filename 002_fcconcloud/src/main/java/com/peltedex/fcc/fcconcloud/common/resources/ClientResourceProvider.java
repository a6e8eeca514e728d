/*
 * Reads audit settings from Jetspeed resources once, when the class loads.
 */
package com.peltedex.fcc.fcconcloud.common.resources;

import com.peltedex.fcc.fcconcloud.common.util.ClientJetspeedResources;
import com.oblatro.portal.core.util.JetspeedResources;

public class ClientResourceProvider {

	/**
	 * Defaults to false when unset; later changes are not picked up.
	 */
	public static final boolean AUDIT_ASYNC_API_CALL = JetspeedResources.getBoolean(ClientJetspeedResources.AUDIT_ASYNC_API_CALL, false);
	public static final String AUDIT_API_URL = JetspeedResources.getString(ClientJetspeedResources.AUDIT_API_URL);
}
