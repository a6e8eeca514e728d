/*
 * Exposes one plain-text endpoint for checking that the application answers.
 */
package com.peltedex.fcc.fcconcloud;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path="/test")
public class FcconcloudApplicationController {

	/**
	 * GET /test returns the fixed greeting.
	 */
	@RequestMapping(method = RequestMethod.GET)
	public String getSalutation() { 
		return "Hello world!";
		}
}
