/*
 * Holds the values of one manifest as a plain bean: callers fill it through the setters and
 * Jackson reads it through the getters, writing the properties in the order fixed by the
 * annotation, from businessDate through details.
 */
package com.peltedex.portal.dwe.common;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * Data structure for the manifest.json file
 *
 */
@JsonPropertyOrder({ "businessDate", "product", "locationOfExtract", "version", "systemDate", "entity", "status",
		"typeOfExtract", "details" })
public class ManifestFileDto {

	// Each string field starts null and stays null until its setter is called, so an unfilled
	// manifest carries nulls rather than empty strings.
	private String businessDate = null;
	private String product = null;
	private String locationOfExtract = null;
	private String version = null;
	private String systemDate = null;
	private String entity = null;
	private String status = null;
	private String typeOfExtract = null;
	// Has no initializer, so details is null until setDetails is called.
	private ArrayList<DetailsDto> details;

	public String getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getLocationOfExtract() {
		return locationOfExtract;
	}

	public void setLocationOfExtract(String locationOfExtract) {
		this.locationOfExtract = locationOfExtract;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(String systemDate) {
		this.systemDate = systemDate;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTypeOfExtract() {
		return typeOfExtract;
	}

	public void setTypeOfExtract(String typeOfExtract) {
		this.typeOfExtract = typeOfExtract;
	}

	public ArrayList<DetailsDto> getDetails() {
		return details;
	}

	// Stores the caller's list itself, not a copy, so later changes to that list show up in this
	// manifest.
	public void setDetails(ArrayList<DetailsDto> details) {
		this.details = details;
	}

}
