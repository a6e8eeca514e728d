/*
 * Starts the extraction run. It reads the application configuration path, unmarshals it with JAXB
 * into AppConfig, then walks the product entries in file order. Each enabled FCC entry gets its
 * own FccExtractor, built from that entry's config path, whose process is then run. An enabled
 * entry for any other product logs only its debug start line. If loading fails, nothing is
 * extracted and a warning is logged.
 */
package com.peltedex.ccb.util;

import com.peltedex.ccb.common.CommonConstant;
import com.peltedex.ccb.vo.AppConfig;
import com.peltedex.ccb.vo.ProductEntry;
import com.peltedex.ccb.vo.ProductName;
import com.peltedex.portal.dwe.processor.FccExtractor;

import java.io.File;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main class to run the extractor methods
 * Accept config file name as argument
 *
 */
public class Runner {

    private final static Logger LOGGER = LoggerFactory.getLogger(Runner.class);

    /**
     * @param args optional path of the application configuration file
     */
    public static void main(String[] args) {
        String appConfiguration = "AppConfig.xml";
        // When an argument is given, the first one replaces the default path and any further
        // arguments are ignored.
        if (args.length > 0) {
            appConfiguration = args[0];
        }
        LOGGER.info(String.format("DD extractor has started extraction with configuration file %s.", appConfiguration));
        AppConfig appConfig = null;
        try {
            File xml = new File(appConfiguration);
            JAXBContext jaxbContext = JAXBContext.newInstance(AppConfig.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            appConfig = (AppConfig) jaxbUnmarshaller.unmarshal(xml);
        } catch (Exception e) {
            // Every exception is logged here, which leaves appConfig null and sends the run to the
            // warning branch.
            LOGGER.error(String.format("Error in loading configs from %s", appConfiguration), e);
        }
        
        Extractor extractor = null;

        if (appConfig != null) {
            // getProductEntry builds an empty list when the file has none, so the loop then runs
            // zero times.
            List<ProductEntry> productEntries = appConfig.getProductEntry();
            for (ProductEntry productEntry : productEntries) {
                ProductName productName = productEntry.getProductName();
                if (productEntry.isEnabled()) {
                    String productXmlConfig = productEntry.getConfigXml();
                    LOGGER.debug(String.format("DD extraction in JSON format has started for product %s with product config file: %s",productName, productXmlConfig));
                    // The enum's string value is compared with the constant, so only entries whose
                    // value is FCC reach an extractor.
                    if (CommonConstant.FCC.equals(productName.value())) {
                        extractor = new FccExtractor(productXmlConfig);
                        extractor.process();
                    }
                }else {
                	LOGGER.debug(String.format("DD extraction for product %s is disabled.",productName));
                }
            }
        } else {
            LOGGER.warn("No extraction has run. Please check your configuration.");
        }
        LOGGER.info("DD extractor has finished its run.");
    }

}
