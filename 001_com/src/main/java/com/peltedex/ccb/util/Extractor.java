package com.peltedex.ccb.util;

/**
 * 
 * Class that implements Extractor will extract with it specific source to a common DW placeholder
 */
public interface Extractor {

	/**
	 * Runs the whole extraction for one product; callers get no result or status back.
	 */
	void process();

}
