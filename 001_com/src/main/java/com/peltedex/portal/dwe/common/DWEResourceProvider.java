package com.peltedex.portal.dwe.common;

import com.oblatro.portal.core.util.JetspeedResources;

public class DWEResourceProvider {

	/** Scriptella property key : scriptella.dsfactory.default.connection.driver*/
	public static final String DEFAULT_CONNECTION_DRIVER         = "scriptella.dsfactory.default.connection.driver";
	/** Scriptella property key : scriptella.dsfactory.default.connection.url*/
	public static final String DEFAULT_CONNECTION_URL            = "scriptella.dsfactory.default.connection.url";
	/** Scriptella property key : scriptella.dsfactory.default.connection.user*/
	public static final String DEFAULT_CONNECTION_USER           = "scriptella.dsfactory.default.connection.user";
	/** Scriptella property key : scriptella.dsfactory.default.connection.password*/
	public static final String DEFAULT_CONNECTION_PASSWORD       = "scriptella.dsfactory.default.connection.password";
	/** Scriptella property key : scriptella.incl.extract.file.path  */
	public static final String INCL_EXTRACT_FILE_PATH            = "scriptella.incl.extract.file.path";
	/** Scriptella property key : scriptella.full.extract.file.path*/
	public static final String FULL_EXTRACT_FILE_PATH            = "scriptella.full.extract.file.path";
	/** Scriptella property key : scriptella.manifest.product     */
	public static final String MANIFEST_PRODUCT                  = "scriptella.manifest.product";
	/** Scriptella property key : scriptella.manifest.version     */
	public static final String MANIFEST_VERSION                  = "scriptella.manifest.version";
	/** Scriptella property key : scriptella.extract.locationPath     */
	public static final String MANIFEST_EXTRACT_LOCATION         = "scriptella.extract.locationPath";
	/** Scriptella property key : scriptella.manifest.entity      */
	public static final String MANIFEST_ENTITY                   = "scriptella.manifest.entity";
	/** Scriptella property key:  scriptella.manifest.outputFilePath  */
	public static final String MANIFEST_FILE_LOCATION            = "scriptella.manifest.outputFilePath";
	/** Scriptella property key : scriptella.manifest.typeOfExtract    */
	public static final String MANIFEST_TYPE_OF_EXTRACT          = "scriptella.manifest.typeOfExtract";
	/** Scriptella property key : scriptella.incrementalExtractList.file.path    */
	public static final String MANIFEST_INCRLIST_FILE_PATH     = "scriptella.incrementalExtractList.file.path";
	/** Scriptella property key : scriptella.menifest.initialDateTime    */
	public static final String MANIFEST_INITIAL_DATETIME        = "scriptella.menifest.initialDateTime";

	/**
	 * The <b>scriptella.incl.extract.file.path<b> is resolved as configured against
	 * <b>scriptella.incl.extract.file.path<b> property keyword It resolves to
	 * the directory path where Incremental extract Manifest files are created.
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_INCL_EXTRACT_FILE_PATH = JetspeedResources.getString(
			DWEResourceProvider.INCL_EXTRACT_FILE_PATH, "");

	/**
	 * The <b>scriptella.full.extract.file.path<b> is resolved as configured against
	 * <b>scriptella.full.extract.file.path<b> property keyword It resolves to
	 * the directory path where Full extract Manifest files are created.
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_FULL_EXTRACT_FILE_PATH = JetspeedResources.getString(
			DWEResourceProvider.FULL_EXTRACT_FILE_PATH, "");

	/**
	 * The <b>scriptella.manifest.product<b> is resolved as configured against
	 * <b>scriptella.manifest.product<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_MANIFEST_PRODUCT = JetspeedResources.getString(
			DWEResourceProvider.MANIFEST_PRODUCT, "FusionCorporateChannel");

	/**
	 * The <b>scriptella.manifest.version<b> is resolved as configured against
	 * <b>scriptella.manifest.version<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_MANIFEST_VERSION = JetspeedResources.getString(
			DWEResourceProvider.MANIFEST_VERSION, "5.5.x");

	/**
	 * The <b>scriptella.extract.locationPath<b> is resolved as configured against
	 * <b>scriptella.extract.locationPath<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_MANIFEST_EXTRACT_LOCATION  = JetspeedResources.getString(
			DWEResourceProvider.MANIFEST_EXTRACT_LOCATION, "");

	/**
	 * The <b>scriptella.manifest.entity<b> is resolved as configured against
	 * <b>scriptella.manifest.entity<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_MANIFEST_ENTITY = JetspeedResources
			.getString(DWEResourceProvider.MANIFEST_ENTITY, "DEMOBANK");

	/**
	 * The <b>scriptella.manifest.outputFilePath<b> is resolved as configured against
	 * <b>scriptella.manifest.outputFilePath<b> property keyword It resolves to
	 * the directory path where Manifest files are created.
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_MANIFEST_FILE_LOCATION = JetspeedResources.getString(
			DWEResourceProvider.MANIFEST_FILE_LOCATION, "");

	/**
	 * The <b>scriptella.incrementalExtractList.file.path<b> is resolved as configured against
	 * <b>scriptella.incrementalExtractList.file.path<b> property keyword It resolves to
	 * the directory path where Incremental extract list files are created.
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_MANIFEST_INCRLIST_FILE_PATH = JetspeedResources.getString(
			DWEResourceProvider.MANIFEST_INCRLIST_FILE_PATH, "");

		/**
		 * The <b>scriptella.menifest.initialDateTime<b> is resolved as configured against
		 * <b>scriptella.menifest.initialDateTime<b> property keyword It resolves to
		 * the initial datetime value for incremental extract files created at first run.
		 *
		 * @see JetspeedResources#getString(String, String)
		 */
		public static final String SCRPTELL_MANIFEST_INITIAL_DATETIME = JetspeedResources.getString(
				DWEResourceProvider.MANIFEST_INITIAL_DATETIME, "1900-01-01 00:00:00");


	/**
	 * The <b>scriptella.dsfactory.default.connection.driver<b> is resolved
	 * as configured against
	 * <b>scriptella.dsfactory.default.connection.driver<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_DEFAULT_CONNECTION_DRIVER = JetspeedResources.getString(
			DWEResourceProvider.DEFAULT_CONNECTION_DRIVER,
			"scriptella.driver.oracle.Driver");
	/**
	 * The <b>scriptella.dsfactory.default.connection.url<b> is resolved
	 * as configured against
	 * <b>scriptella.dsfactory.default.connection.url<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_DEFAULT_CONNECTION_URL = JetspeedResources.getString(
			DWEResourceProvider.DEFAULT_CONNECTION_URL,
			"jdbc:oracle:thin:@db-host.example:1521:XE");

	/**
	 * The <b>scriptella.dsfactory.default.connection.user<b> is resolved
	 * as configured against
	 * <b>scriptella.dsfactory.default.connection.user<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_DEFAULT_CONNECTION_USER = JetspeedResources.getString(
			DWEResourceProvider.DEFAULT_CONNECTION_USER,"");

	/**
	 * The <b>scriptella.dsfactory.default.connection.password<b> is resolved
	 * as configured against
	 * <b>scriptella.dsfactory.default.connection.password<b> property keyword
	 *
	 * @see JetspeedResources#getString(String, String)
	 */
	public static final String SCRPTELL_DEFAULT_CONNECTION_PASSWORD = JetspeedResources.getString(
			DWEResourceProvider.DEFAULT_CONNECTION_PASSWORD,"");

	/**
	 * The load codes and the type names are two separate sets of strings. INCR_LOAD differs from
	 * TYPE_INCR, and FULL_LOAD differs from TYPE_FULL, so a value taken from one set never equals
	 * a constant from the other set.
	 */
	public static final String INCR_LOAD         = "DLY_DLTA"; //D -Delta ETL
	public static final String FULL_LOAD		 = "FL_SNPSHT";
	public static final String TYPE_FULL         = "FULL";
	public static final String TYPE_INCR         = "DELTA";

	/** Scriptella Parameter key : driver*/
	public static final String DRIVER         = "driver";
	/** Scriptella Parameter key : url*/
	public static final String URL            = "url";
	/** Scriptella Parameter key : user*/
	public static final String USER           = "user";
	/** Scriptella Parameter key : password*/
	public static final String PASSWORD       = "password";
	/** Scriptella Parameter key : path*/
	public static final String PATH            = "path";
	/** Scriptella Parameter key : bank_name*/
	public static final String BANK_NAME       = "bank_name";
}
