/*
 * Records an audit trail for each portal request and sends it to an asynchronous save interface.
 * init reads the numeric audit levels from configuration into isActive and levels, and
 * isActiveAction checks each request's action against them. During a request, audit() stores one
 * Audit header in the request's template temp storage under "__audit_item", and updateContext
 * collects audited objects under "__audit_items". saveContext then merges header and items into
 * JSON and passes them to the "AsyncAlertSaveAction" bundle. validateContext resolves the user and
 * company the same way but returns the Audit instead of sending it.
 */
package com.peltedex.fcc.fcconcloud.audit;

import com.peltedex.fcc.fcconcloud.common.resources.ClientResourceProvider;
import com.peltedex.openapi.security.oidc.AccessTokenResponse;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.currency.DBMultiplePivotCurrencyBoardRateService;
import com.oblatro.portal.common.services.AuditService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Per-request audit data lives in the RunData template temp map rather than in fields, so the
 * fields below hold only the configuration that init loads.
 */
@Service
public class GTPAuditMicroServiceIntegrtionService extends TurbineBaseService implements AuditService {
	/** Logging */
	private static final Logger LOG = LoggerFactory.getLogger(GTPAuditMicroServiceIntegrtionService.class);

	public static String SERVICE_NAME = "GTPAuditMicroService";

	/**
	 * Becomes true only when init accepts at least one "audit.level.*" entry other than the
	 * application threshold. When it is false, isActiveAction and isLevelAudited return false for
	 * every action.
	 */
	private boolean isActive;

	/**
	 * Raw map from lowercased level name to its configured number string. Only key membership is
	 * checked when deciding whether an action is audited.
	 */
	private HashMap levels;

	/**
	 * init replaces this with a new empty list, and getExcludeFields hands out that same list
	 * instance.
	 */
	private List<String> excludeFields = new ArrayList<>();

	@Autowired
	HttpServletRequest request;

	/**
	 * 
	 * @param data RunData
	 * @param actionStatus String
	 * 
	 */
	public void audit(RunData data, String actionStatus) {
		// Every failure is caught and logged, so auditing never throws back into the action that
		// called it.
		try {
			if (isActiveAction(data)) {
				// Reuses the header already stored for this request, or builds a new one from the
				// resolved action code.
				Audit item = getItem(data);
				String xff = null;
				// For the two background actions the address lookup is skipped, so the IP stays
				// null and null is stored.
				if (!"InterfaceProcessing".equals(data.getAction())
						&& !"DeactivateInactiveUserProfile".equals(data.getAction()) && null != data) {
					xff = data != null && data.getRequest() != null ? data.getRequest().getHeader("X-Forwarded-For")
							: null;
					if (xff != null) {
						String[] ipAddresses = xff.split("[\\s,]+");
						xff = ipAddresses[0];
					} else {
						// Without the header, the socket's remote address is used instead, and
						// that may be null.
						xff = getRemoteIPAddress(data);
					}
					// isValidIPAddress true means valid else ipaddress is empty or invalid.
					if (!Utils.isValidIPAddress(xff)) {
						if (LOG.isWarnEnabled()) {
							LOG.warn("Not a valid IP address" + xff);
						}
						xff = "";
					}
				}
				item.setIP_addr(xff);

				// The timestamp marks when audit() runs, not when the request started.
				item.setTimestamp(new Timestamp(System.currentTimeMillis()));

				GTPUser user = (GTPUser) data.getUser();
				if (user != null) {
					// The user id and company id are set only when they exist, so anonymous
					// requests leave both unset for saveContext to resolve later.
					item.setUser_id(new BigDecimal(user.getId()));
				}
				if (user != null && user.getCompany() != null) {
					item.setCompany_id(new BigDecimal(user.getCompanyId()));
				}
				// "N" is applied only when no type was set earlier, so a type chosen before this
				// call is kept.
				if (item.getType() == null) {
					item.setType("N");
				}
				item.setResult(actionStatus);
				// Storing the header back makes saveContext and validateContext see this same
				// object later in the request.
				setItem(data, item);
			}
		} catch (Exception t) {
			LOG.error("Error while auditing, Exception:" + t.toString(), t);
		}
	}

	/**
	 * 
	 * @return List<String>
	 */
	public List<String> getExcludeFields() {
		return this.excludeFields;
	}

	/**
	 * 
	 * @throws InitializationException Throws when initialization fails.
	 */
	public void init() throws InitializationException {
		// State is reset first, so calling init again rebuilds the levels from the current
		// configuration.
		isActive = false;
		levels = new HashMap();
		excludeFields = new ArrayList<>();
		// "audit.level.application" is the global threshold. If the key is missing, levels stay
		// empty and isActive stays false, but the service is still marked initialised.
		String trackingLevelString = JetspeedResources.getString("audit.level.application");
		if (trackingLevelString != null) {
			int trackingLevel = 0;
			try {
				trackingLevel = Integer.parseInt(trackingLevelString);
			} catch (Exception e) {
				LOG.warn("Audit Init Failure for entry: audit.level.application", e);
				// A non-numeric threshold returns before setInit(true), so the service stays
				// uninitialised.
				return;
			}
			// The threshold is stored under "application" before the loop, so its own
			// "audit.level.application" key is skipped by the containsKey test and never sets
			// isActive.
			levels.put("application", trackingLevelString);
			// substring(12) removes the "audit.level." prefix. With application=3,
			// "audit.level.Login=2" adds "login"→"2" and sets isActive, while
			// "audit.level.Export=5" is skipped because 5 exceeds 3.
			Iterator keys = Turbine.getConfiguration().getKeys("audit.level");
			if (keys != null) {
				while (keys.hasNext()) {
					String levelName = (String) keys.next();
					String levelValue = JetspeedResources.getString(levelName);
					try {
						if (trackingLevel >= Integer.parseInt(levelValue)
								&& !levels.containsKey(levelName.substring(12).toLowerCase())) {
							levels.put(levelName.substring(12).toLowerCase(), levelValue);
							isActive = true;
						}
					} catch (Exception e) {
						// A bad value for one level is logged and skipped, and the remaining
						// levels are still read.
						LOG.warn("Audit Init Failure for entry: " + levelName, e);
					}

				}
			}
		}
		setInit(true);
	}

	/**
	 * 
	 * @param levelName String
	 * @return boolean
	 */
	public boolean isLevelAudited(String levelName) {
		boolean traceLevel = false;
		try {
			if (!isActive) {
				return false;
			}
			if (levels == null) {
				return false;
			}
			// The lookup is case-insensitive because init stores lowercased names. A null
			// levelName throws inside the try and ends in the logged false return.
			return levels.containsKey(levelName.toLowerCase());
		} catch (Exception e) {
			LOG.error("Audit Trace Level, could not trace: " + levelName, e);
		}
		return traceLevel;
	}

	
	public void saveAsyncAudit(RunData runData,Audit audit,List<AuditItem> auditItemList,String language) {
		try {
			// Clearing the id, and later removing "audit_id" from the JSON, leaves identifiers to
			// the receiving service.
			audit.setAudit_id(null);
			String actionCode = "AsyncAlertSaveAction";
			JSONObject auditJson = null;
			// When a user language is known, the header is serialised with toJSON(language).
			// Otherwise its exported XML is converted with org.json's XML.toJSONObject. The two
			// paths otherwise do the same steps.
			if(Objects.nonNull(language)) {
				JSONArray jsonArray = new JSONArray();
				auditJson = audit.toJSON(language);
				auditJson.remove("audit_id");
				// The formatted "date_time" string is parsed with Audit.DATE_TIME_FORMAT and
				// replaced by epoch milliseconds. A ParseException jumps to the outer catch, and
				// nothing is sent.
				String dateTime = auditJson.getString("date_time");
				SimpleDateFormat dateFormat = new SimpleDateFormat(Audit.DATE_TIME_FORMAT);
				Date parsedDate = dateFormat.parse(dateTime);			
				auditJson.put("date_time", parsedDate.getTime());
				// Each item goes through exported XML into JSON with both of its id keys removed.
				// The items are collected in list order under "items".
				auditItemList.forEach(auditItem -> {
					auditItem.setAudit_item_id(null);
					String auditItemXml = auditItem.toExportedXML();
					JSONObject auditItemJson = XML.toJSONObject(auditItemXml);
					auditItemJson.remove("audit_id");
					auditItemJson.remove("audit_item_id");
					jsonArray.put(auditItemJson);
				});
				auditJson.put("items", jsonArray);
			}else {
				JSONArray jsonArray = new JSONArray();
				String auditXml = audit.toExportedXML();
				auditJson = XML.toJSONObject(auditXml);
				auditJson.remove("audit_id");
				String dateTime = auditJson.getString("date_time");
				SimpleDateFormat dateFormat = new SimpleDateFormat(Audit.DATE_TIME_FORMAT);
				Date parsedDate = dateFormat.parse(dateTime);			
				auditJson.put("date_time", parsedDate.getTime());
				auditItemList.forEach(auditItem -> {
					auditItem.setAudit_item_id(null);
					String auditItemXml = auditItem.toExportedXML();
					JSONObject auditItemJson = XML.toJSONObject(auditItemXml);
					auditItemJson.remove("audit_id");
					auditItemJson.remove("audit_item_id");
					jsonArray.put(auditItemJson);
				});
				auditJson.put("items", jsonArray);
				
			}
			// A token is fetched and attached only when
			// ClientResourceProvider.AUDIT_ASYNC_API_CALL is false, which costs one token request
			// per save.
			if (!ClientResourceProvider.AUDIT_ASYNC_API_CALL) {
				auditJson.put("access-token", getAccessToken(runData));
			}
			// The finished JSON is handed to the interface bundle registered for
			// "AsyncAlertSaveAction". Any failure on the way is logged with its stack trace and
			// not rethrown.
			Bundle bundle = Interfaces.getBundle(actionCode);
			bundle.run(auditJson);
		
		}catch (Exception e) {
			LOG.error(ExceptionUtils.getStackTrace(e));
		}
		
	}
	
	
	public String getAccessToken(RunData runData) {
		return getB2BAccessToken(runData);
	}
	
	/**
	 * Obtains a token with a form-encoded POST of grant type, client id and client secret, all
	 * read from configuration, to the "ffdc.token.url" endpoint.
	 */
	private String getB2BAccessToken(RunData data) {
		String accessToken = null;
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<>();
		// The grant type is the element at index 2 of the configured list. A list with fewer than
		// three entries throws ArrayIndexOutOfBoundsException to the caller.
		multiValuedMap.add("grant_type", JetspeedResources.getStringAsArray("oidc.authorization.granttype")[2]);
		multiValuedMap.add("client_id", JetspeedResources.getString("ffdc.client.id"));
		multiValuedMap.add("client_secret", JetspeedResources.getString("ffdc.client.secret"));
		HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity(multiValuedMap, headers);
		RestTemplate restTemplate = new RestTemplate();
		// A new RestTemplate is created for each call. With its default error handler, 4xx and 5xx
		// responses throw instead of returning.
		ResponseEntity<AccessTokenResponse> authTokenResult = restTemplate.exchange(
				JetspeedResources.getString("ffdc.token.url"), HttpMethod.POST, postRequestEntity,
				AccessTokenResponse.class);
		// Only status 200 yields a token. Any other successful status returns null.
		if (authTokenResult.getStatusCode() == HttpStatus.OK) {
				LOG.info("Retrieved Access Token ... ");
				accessToken = authTokenResult.getBody().getAccessToken();
		}
		return accessToken;
	}

	
	/**
	 * 
	 * @param data RunData
	 */
	public void saveContext(RunData data) {
		Object[] values = null;
		try {
			// Returns immediately when updateContext was never called during this request.
			if (data.getTemplateInfo().getTemp("__audit_items") == null) {
				return;
			}
			Audit audit = getItem(data);
			AuditItem auditItem = null;
			GTPUser gtpUser = null;
			if (audit == null) {
				return;
			}
			// The four upload actions are never sent from here.
			if (("InitINFromUploadSimple".equals(audit.getAction_code()))
					|| ("InitIPFromUploadSimple".equals(audit.getAction_code()))
					|| ("InitINFromUpload".equals(audit.getAction_code()))
					|| ("InitIPFromUpload".equals(audit.getAction_code()))) {
				return;
			}

			// The map keeps insertion order. Each value is the array {auditable, result, master
			// flag "Y"/"N"} built by updateContext.
			Map items = (LinkedHashMap) data.getTemplateInfo().getTemp("__audit_items");

			String companyParam = data.getParameters().getString("company");
			GTPCompany company = null;
			// For system and provisioning actions, the current user is recorded, and the company
			// is taken from the "company" parameter when present.
			if (("InterfaceProcessing".equals(audit.getAction_code()))
					|| ("CompanyProvisioning".equals(audit.getAction_code()))
					|| ("UserProvisioning".equals(audit.getAction_code()))
					|| ("DeactivateInactiveUserProfile".equals(audit.getAction_code())
							|| ("RetrieveDataFromListDef".equals(audit.getAction_code())))) {

				audit.setUser_id(new BigDecimal(data.getUser().getId()));
				if (!StringUtils.isEmpty(companyParam)) {
					company = GTPSecurity.getCompany(companyParam);
					audit.setCompany_id(company.getIdAsBigDecimal());
				}
			}

			// With exactly one queued item whose result differs from the header's result, the
			// header is reloaded by its id and takes the item's result. For example, header "Y"
			// and item "N" leave the header at "N". The reload needs a non-null audit id.
			if ((items.values().size() == 1) && (audit.getResult() != null)
					&& (!audit.getResult().equals(((Object[]) items.values().toArray()[0])[1].toString()))) {

				audit.retrieve(new BigDecimal(audit.getAudit_id().intValue()));
				audit.setResult(((Object[]) items.values().toArray()[0])[1].toString());
				String username = "";
				if (!(("InterfaceProcessing".equals(audit.getAction_code()))
						|| ("CompanyProvisioning".equals(audit.getAction_code()))
						|| ("UserProvisioning".equals(audit.getAction_code()))
						|| ("RetrieveDataFromListDef".equals(audit.getAction_code())))) {
					// When the header still has no user and no company, they are looked up from
					// the request's username and the company parameter. A lookup failure is logged
					// and the ids stay as they were.
					if (((audit.getUser_id() == null) || (audit.getUser_id().signum() == 0))
							&& ((audit.getCompany_id() == null) || (audit.getCompany_id().signum() == 0))) {
						try {
							username = LoginUtils.getUserNameFromDataParameters(data);
							if (!StringUtils.isEmpty(companyParam)) {
								company = GTPSecurity.getCompany(companyParam);
							}
							if ((!StringUtils.isEmpty(username)) && (company != null)) {
								gtpUser = GTPSecurity.getUser(username, company);
							}
							if ((company != null) && (gtpUser != null)) {
								audit.setUser_id(new BigDecimal(gtpUser.getId()));
								audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
							}
						} catch (GTPException e) {
							LOG.error("Error while getting user and company details.", e);
						} catch (UnknownEntityException ee) {
							LOG.error(ee.getMessage(), ee);
						} catch (DataBackendException e1) {
							LOG.error(e1.getMessage(), e1);
						}
					}
				}
			}

			// Runs when no user is identified and the request message is one of the three
			// login-failure messages, so failed logins still get attributed.
			if (((audit.getUser_id() == null) || (audit.getUser_id().signum() == 0) || (data.getUser() == null))
					&& (((StringUtils.isNotBlank(data.getMessage()))
							&& (data.getMessage().equals("PasswordMismatchException")))
					|| ((StringUtils.isNotBlank(data.getMessage())) && (data.getMessage().equals("Unknown User")))
					|| ((StringUtils.isNotBlank(data.getMessage()))
							&& (data.getMessage().equals("CompanyNotFoundException"))))) {
				String username = "";
				GTPCompany bankGroup = null;
				try {
					username = LoginUtils.getUserNameFromDataParameters(data);
					if (!StringUtils.isEmpty(companyParam)) {
						String bankGroupName = DBMultiplePivotCurrencyBoardRateService.getBankGroupName();
						bankGroup = GTPSecurity.getCompany(bankGroupName);
						company = GTPSecurity.getCompany(companyParam);
					}
					if ((!StringUtils.isEmpty(username)) && (company != null)) {
						gtpUser = GTPSecurity.getUser(username, company);
					}
					if ((company != null) && (gtpUser != null)) {
						audit.setUser_id(new BigDecimal(gtpUser.getId()));
						audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
					}
				} catch (CompanyNotFoundException ce) {
					audit.setUser_id(BigDecimal.ZERO);
					audit.setCompany_id(new BigDecimal(bankGroup.getIdAsInt()));
					LOG.error(ce.getMessage(), ce);
				} catch (GTPException e) {
					LOG.error("Error while getting user and company details.", e);
				} catch (UnknownEntityException ee) {
					LOG.error(ee.getMessage(), ee);
				} catch (DataBackendException e1) {
					// Only an "Unknown User" backend error falls back to user 0 and the bank
					// group. Other backend errors are silently dropped.
					if (e1.getMessage().contains("Unknown User")) {
						audit.setUser_id(BigDecimal.ZERO);
						audit.setCompany_id(new BigDecimal(bankGroup.getIdAsInt()));
						LOG.error(e1.getMessage(), e1);
					}
				}
			}
			List<AuditItem> auditItemList = new ArrayList<>();
			Iterator ite = items.values().iterator();
			while (ite.hasNext()) {
				values = (Object[]) ite.next();
				// A plain Auditable is wrapped in a new AuditItem. An existing AuditItem gets its
				// context text refreshed for this request.
				if (!(values[0] instanceof AuditItem)) {
					auditItem = new AuditItem((Auditable) values[0], data);
				} else {
					auditItem = (AuditItem) values[0];
					auditItem.getContext().setValue(auditItem.getAuditText(data));
				}
				auditItem.getResult().setValue((String) values[1]);
				// A lone item is always the master. With several items, each keeps the flag passed
				// to updateContext.
				if (items.values().size() == 1) {
					auditItem.getMaster().setValue("Y");
				} else {
					auditItem.getMaster().setValue((String) values[2]);
				}

				// For the three batch actions, every item becomes a master, and item_id1 takes the
				// "featureid" parameter or else "batch_id". It may end up null.
				if ("SubmitBatchMC".equals(audit.getAction_code())
						|| "RunBatch".equals(audit.getAction_code()) || "OpenBatchInfoMCList".equals(audit.getAction_code())) {
					String batchId = data.getParameters().getString("featureid", null);
					if (batchId == null) {
						batchId = data.getParameters().getString("batch_id", null);
					}
					auditItem.getMaster().setValue("Y");
					auditItem.getItem_id1().setValue(batchId);
				}
				auditItemList.add(auditItem);
			}
			// A user language exists only when one of the lookups above found a user. Otherwise
			// the XML-based serialisation is used.
			if (Objects.nonNull(gtpUser) && Objects.nonNull(gtpUser.getLanguage())) {
				saveAsyncAudit(data, audit, auditItemList, gtpUser.getLanguage());
				return;
			}
			saveAsyncAudit(data, audit, auditItemList, null);
		} catch (Exception t) {
			// values holds the last array processed, so the log names the item being built when
			// the failure happened.
			if (values != null) {
				LOG.error("Unable to save audit item:" + ((Auditable) values[0]).getAuditText(data), t);
			} else {
				LOG.error("Unable to save audit item (null)", t);
			}
			try {
				// Rolls back the pooled transaction after any failure. A rollback error is logged
				// and swallowed.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception tt) {
				LOG.error("Error while rolling back the transaction", tt);
			}
		}
	}

	/**
	 * 
	 * @param data RunData
	 * @return Audit
	 */
	public Audit validateContext(RunData data) {
		// Resolves user and company like saveContext but returns the Audit instead of sending it.
		// Each branch returns as soon as it finishes. It returns null when there is nothing
		// queued, for upload actions, for an empty item map, or on failure.
		Object[] values = null;
		try {
			if (data.getTemplateInfo().getTemp("__audit_items") == null) {
				return null;
			}
			Audit audit = getItem(data);

			if (audit == null) {
				return null;
			}
			if (("InitINFromUploadSimple".equals(audit.getAction_code()))
					|| ("InitIPFromUploadSimple".equals(audit.getAction_code()))
					|| ("InitINFromUpload".equals(audit.getAction_code()))
					|| ("InitIPFromUpload".equals(audit.getAction_code()))) {
				return null;
			}

			Map items = (LinkedHashMap) data.getTemplateInfo().getTemp("__audit_items");

			String companyParam = data.getParameters().getString("company");
			GTPCompany company = null;
			if (("InterfaceProcessing".equals(audit.getAction_code()))
					|| ("CompanyProvisioning".equals(audit.getAction_code()))
					|| ("UserProvisioning".equals(audit.getAction_code()))
					|| ("DeactivateInactiveUserProfile".equals(audit.getAction_code())
							|| ("RetrieveDataFromListDef".equals(audit.getAction_code())))) {

				audit.setUser_id(new BigDecimal(data.getUser().getId()));
				if (!StringUtils.isEmpty(companyParam)) {
					company = GTPSecurity.getCompany(companyParam);
					audit.setCompany_id(company.getIdAsBigDecimal());
				}
				// Unlike saveContext, system and provisioning actions return here without
				// preparing any item.
				return audit;
			}

			if ((items.values().size() == 1) && (audit.getResult() != null)
					&& (!audit.getResult().equals(((Object[]) items.values().toArray()[0])[1].toString()))) {
				audit.retrieve(new BigDecimal(audit.getAudit_id().intValue()));
				audit.setResult(((Object[]) items.values().toArray()[0])[1].toString());
				GTPUser gtpUser = null;
				String username = "";
				if (!(("InterfaceProcessing".equals(audit.getAction_code()))
						|| ("CompanyProvisioning".equals(audit.getAction_code()))
						|| ("UserProvisioning".equals(audit.getAction_code()))
						|| ("RetrieveDataFromListDef".equals(audit.getAction_code())))) {
					if (((audit.getUser_id() == null) || (audit.getUser_id().signum() == 0))
							&& ((audit.getCompany_id() == null) || (audit.getCompany_id().signum() == 0))) {
						try {
							username = LoginUtils.getUserNameFromDataParameters(data);
							if (!StringUtils.isEmpty(companyParam)) {
								company = GTPSecurity.getCompany(companyParam);
							}
							if ((!StringUtils.isEmpty(username)) && (company != null)) {
								gtpUser = GTPSecurity.getUser(username, company);
							}
							if ((company != null) && (gtpUser != null)) {
								audit.setUser_id(new BigDecimal(gtpUser.getId()));
								audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
							}
						} catch (GTPException e) {
							LOG.error("Error while getting user and company details.", e);
						} catch (UnknownEntityException ee) {
							LOG.error(ee.getMessage(), ee);
						} catch (DataBackendException e1) {
							LOG.error(e1.getMessage(), e1);
						}
					}
				}
				return audit;
			}

			if (((audit.getUser_id() == null) || (audit.getUser_id().signum() == 0) || (data.getUser() == null))
					&& (((StringUtils.isNotBlank(data.getMessage()))
							&& (data.getMessage().equals("PasswordMismatchException")))
					|| ((StringUtils.isNotBlank(data.getMessage())) && (data.getMessage().equals("Unknown User")))
					|| ((StringUtils.isNotBlank(data.getMessage()))
							&& (data.getMessage().equals("CompanyNotFoundException"))))) {
				GTPUser gtpUser = null;
				String username = "";
				GTPCompany bankGroup = null;
				try {
					username = LoginUtils.getUserNameFromDataParameters(data);
					if (!StringUtils.isEmpty(companyParam)) {
						String bankGroupName = DBMultiplePivotCurrencyBoardRateService.getBankGroupName();
						bankGroup = GTPSecurity.getCompany(bankGroupName);
						company = GTPSecurity.getCompany(companyParam);
					}
					if ((!StringUtils.isEmpty(username)) && (company != null)) {
						gtpUser = GTPSecurity.getUser(username, company);
					}
					if ((company != null) && (gtpUser != null)) {
						audit.setUser_id(new BigDecimal(gtpUser.getId()));
						audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
					}
				} catch (CompanyNotFoundException ce) {
					audit.setUser_id(BigDecimal.ZERO);
					audit.setCompany_id(new BigDecimal(bankGroup.getIdAsInt()));
					LOG.error(ce.getMessage(), ce);
				} catch (GTPException e) {
					LOG.error("Error while getting user and company details.", e);
				} catch (UnknownEntityException ee) {
					LOG.error(ee.getMessage(), ee);
				} catch (DataBackendException e1) {
					if (e1.getMessage().contains("Unknown User")) {
						audit.setUser_id(BigDecimal.ZERO);
						audit.setCompany_id(new BigDecimal(bankGroup.getIdAsInt()));
						LOG.error(e1.getMessage(), e1);
					}
				}
				return audit;
			}

			Iterator ite = items.values().iterator();

			// An empty map returns null, whereas saveContext would still send a header with no
			// items.
			if (!ite.hasNext()) {
				return null;
			}
			AuditItem auditItem = null;
			// Only the first queued item in insertion order is prepared here. The other queued
			// items are left untouched.
			values = (Object[]) ite.next();
			if (!(values[0] instanceof AuditItem)) {
				auditItem = new AuditItem((Auditable) values[0], data);
			} else {
				auditItem = (AuditItem) values[0];
				auditItem.getContext().setValue(auditItem.getAuditText(data));
			}
			auditItem.getResult().setValue((String) values[1]);
			if (items.values().size() == 1) {
				auditItem.getMaster().setValue("Y");
			} else {
				auditItem.getMaster().setValue((String) values[2]);
			}

			// The item gets a fresh id from the database sequence and is linked to the header's
			// current audit id.
			auditItem.getAudit_item_id().setValue(generateAuditItemId());
			auditItem.getAudit_id().setValue(audit.getAudit_id());

			if ("SubmitBatchMC".equals(audit.getAction_code()) || "RunBatch".equals(audit.getAction_code())
					|| "OpenBatchInfoMCList".equals(audit.getAction_code())) {
				String batchId = data.getParameters().getString("featureid", null);
				if (batchId == null) {
					batchId = data.getParameters().getString("batch_id", null);
				}
				auditItem.getMaster().setValue("Y");
				auditItem.getItem_id1().setValue(batchId);
			}
			return audit;
		} catch (Exception t) {
			if (values != null) {
				LOG.error("Unable to save audit item:" + ((Auditable) values[0]).getAuditText(data), t);
			} else {
				LOG.error("Unable to save audit item (null)", t);
			}
		}
		return null;
	}

	/**
	 * 
	 * @param data   RunData
	 * @param object Auditable
	 */
	public void updateContext(RunData data, Auditable object) {
		// Defaults to result "Y" and a non-master item.
		updateContext(data, object, "Y", false);
	}

	/**
	 * 
	 * @param data   RunData
	 * @param object Auditable
	 * @param result String
	 */
	public void updateContext(RunData data, Auditable object, String result) {
		// Keeps the given result and marks the item as non-master.
		updateContext(data, object, result, false);
	}

	/**
	 * 
	 * @param data     RunData
	 * @param object   Auditable
	 * @param result   String
	 * @param isMaster boolean
	 */
	@SuppressWarnings("unchecked")
	public void updateContext(RunData data, Auditable object, String result, boolean isMaster) {
		// A null object is ignored, so callers need not check before calling.
		if (object == null) {
			return;
		}
		Map<String, Object[]> items;
		// The map is created lazily and stored in template temp, so later calls in the same
		// request add to it.
		if (null != data.getTemplateInfo().getTemp("__audit_items")) {
			items = (LinkedHashMap<String, Object[]>) data.getTemplateInfo().getTemp("__audit_items");
		} else {
			items = new LinkedHashMap<>();
			data.getTemplateInfo().setTemp("__audit_items", items);
		}
		Object[] values = new Object[3];
		values[0] = object;
		values[1] = result;
		values[2] = isMaster ? "Y" : "N";
		// Entries are keyed by toString(). A second object with the same text replaces the first
		// entry's values but keeps its original position in the map.
		items.put(object.toString(), values);
	}

	/**
	 * Generates the next audit item id from the database sequence.
	 * 
	 * @return Integer
	 * @throws GTPException when the sequence cannot be read
	 */
	private Integer generateAuditItemId() throws GTPException {
		try {
			return Utils.getNextId("GTP_AUDIT_ITEM_SEQ");
		} catch (Exception e) {
			// Any sequence failure is wrapped in a GTPException so that callers see one checked
			// exception type.
			throw new GTPException(null, "error in generating sequence for AuditItem", e);
		}
	}

	/**
	 * 
	 * @param data RunData
	 * @return String
	 */
	private String getActionCode(RunData data) {
		// The action code comes from the first source present: the stored header's code, then the
		// screen descriptor for the screen and its parameters, then the raw action. It is null
		// when data is null.
		String actionCode = null;
		if (null != data && null != data.getTemplateInfo()
				&& null != data.getTemplateInfo().getTemp("__audit_item")) {
			actionCode = ((Audit) data.getTemplateInfo().getTemp("__audit_item")).getAction_code();
		} else {
			if (null == data) {
				return actionCode;
			}
			GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(),
					data.getParameters());
			if (screenDescriptor != null) {
				actionCode = screenDescriptor.getActionCode();
			} else {
				actionCode = data.getAction();
			}
		}
		return actionCode;
	}

	/**
	 * 
	 * @param data RunData
	 * @return Audit
	 */
	private Audit getItem(RunData data) {
		// A newly built header is not stored here. Only audit() saves it, through setItem.
		Audit item = null;
		if (data.getTemplateInfo().getTemp("__audit_item") != null) {
			item = (Audit) data.getTemplateInfo().getTemp("__audit_item");
		} else {
			item = buildAuditItem(data);
		}
		return item;
	}

	/**
	 * 
	 * @param data RunData
	 * @return Audit
	 */
	@SuppressWarnings("unchecked")
	protected Audit buildAuditItem(RunData data) {
		try {
			Audit item = new Audit();
			String actionCode = getActionCode(data);
			// The "module_CRM" list is consulted only when getActionCode returned null for
			// non-null data. That happens when a screen descriptor exists with no action code.
			Vector vector = (Vector) GTPRequestActionBinder.getActionCodes().get("module_CRM");
			if ((actionCode == null) && (null != data) && (data.getAction() != null) && (vector.contains(data.getAction()))) {
				actionCode = data.getAction();
			}
			// Falls back to "UNKNOWN_ACTION" so that the header always has a code.
			if (actionCode == null) {
				actionCode = "UNKNOWN_ACTION";
			}
			item.setAction_code(actionCode);
			// Login and logout requests, as named in configuration, override the resolved code
			// with "LOGIN" and "LOGOUT".
			if ((null != data) && (JetspeedResources.getString("action.login").equals(data.getAction()))) {
				item.setAction_code("LOGIN");
			} else if ((null != data) && (JetspeedResources.getString("action.logout").equals(data.getAction()))) {
				item.setAction_code("LOGOUT");
			} else if ((null != data) && (data.getAction() != null) && ("UNKNOWN_ACTION".equals(actionCode))) {
				item.setAction_code(data.getAction());
			}
			return item;
		} catch (Exception t) {
			// Any failure is logged and null is returned.
			LOG.error("W23260 - Failed to buid initial Audit", t);
		}
		return null;
	}

	/**
	 * 
	 * @param data RunData
	 * @return boolean
	 */
	protected boolean isActiveAction(RunData data) {
		if (!isActive) {
			return false;
		}
		boolean traceLevel = false;
		// A resolved action code is itself used as the level name, for example action "Export" is
		// checked as level "export".
		String actionCode = getActionCode(data);
		if (actionCode != null) {
			traceLevel = isLevelAudited(actionCode);
		} else if (null == data) {
			traceLevel = isLevelAudited("default");
		} else {
			if (JetspeedResources.getString("action.login").equals(data.getAction())) {
				traceLevel = isLevelAudited("login");
			} else if (JetspeedResources.getString("action.logout").equals(data.getAction())) {
				traceLevel = isLevelAudited("logout");
			} else if (data.getAction() != null) {
				traceLevel = isLevelAudited(data.getAction());
			} else {
				traceLevel = isLevelAudited("default");
			}
		}
		return traceLevel;
	}

	/**
	 * 
	 * @param data RunData
	 * @param item Audit
	 */
	protected void setItem(RunData data, Audit item) {
		// Replaces any header already stored for this request.
		data.getTemplateInfo().setTemp("__audit_item", item);
	}

	/**
	 * 
	 * @param data RunData
	 * @return the remote address of the request, or null without one
	 */
	public static String getRemoteIPAddress(RunData data) {
		String ipAddressValue = null;
		// Returns null when there is no RunData or no underlying servlet request.
		if ((data != null) && (data.getRequest() != null)) {
			ipAddressValue = data.getRemoteAddr();
		}
		return ipAddressValue;

	}

}
