package com.peltedex.ccb.vo;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.peltedex.ccb.vo package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.peltedex.ccb.vo
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SchemaMappingType }
     * 
     */
    public SchemaMappingType createSchemaMappingType() {
        // Each factory method returns a new, empty instance. Lists inside it are only created on
        // first get.
        return new SchemaMappingType();
    }

    /**
     * Create an instance of {@link AppConfig }
     * 
     */
    public AppConfig createAppConfig() {
        return new AppConfig();
    }

    /**
     * Create an instance of {@link ProductEntry }
     * 
     */
    public ProductEntry createProductEntry() {
        return new ProductEntry();
    }

    /**
     * Create an instance of {@link DdExtractorConfig }
     * 
     */
    public DdExtractorConfig createDdExtractorConfig() {
        return new DdExtractorConfig();
    }

    /**
     * Create an instance of {@link CommonConfigsType }
     * 
     */
    public CommonConfigsType createCommonConfigsType() {
        return new CommonConfigsType();
    }

    /**
     * Create an instance of {@link ExcelColumnMappingsType }
     * 
     */
    public ExcelColumnMappingsType createExcelColumnMappingsType() {
        return new ExcelColumnMappingsType();
    }

    /**
     * Create an instance of {@link MappingType }
     * 
     */
    public MappingType createMappingType() {
        return new MappingType();
    }

    /**
     * Create an instance of {@link SchemaMappingType.Mappings }
     * 
     */
    public SchemaMappingType.Mappings createSchemaMappingTypeMappings() {
        // The nested Mappings class is built here because it has no top-level element of its own.
        return new SchemaMappingType.Mappings();
    }

}
