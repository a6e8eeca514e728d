/**
 * Binds the elements of this package's JAXB types to the declared changelog namespace, qualified.
 */
@XmlSchema(namespace = "http://www.liquibase.org/xml/ns/dbchangelog", elementFormDefault = XmlNsForm.QUALIFIED)
package com.peltedex.fcc.vo;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
