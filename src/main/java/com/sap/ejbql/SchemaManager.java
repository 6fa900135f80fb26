package com.sap.ejbql;

/**
 *
 * All input is assumed to be consistent
 * (i.e. Class names and Bean names are defined only once etc).
 * 
 * If input is inconsistent the behaviour of the methods is undefined
 */


public interface SchemaManager {
	/**
	 * Test whether this class exists
	 * @param className the fully qualified java class name.
	 * @return true if class className exists
	 */
	
	public boolean classExists(String className);
	
	/**
	 * Test whether this bean is defined
	 * @param abstractSchemaName the abstract schema name of the bean.
	 * @return true if abstractSchemaName exists
	 */
	
	public boolean beanExists(String abstractSchemaName);
	
	
	/**
	 * Check whether this CMP field is defined in the deployment of this bean.
	 * @param abstractSchemaName the abstract schema name.
	 * @param cmpFieldName the name of the field
	 * @return true if abstractSchemaName is defined and has CMP field cmpFieldName.
	 */
	
	public boolean beanHasCmpField(String abstractSchemaName, String cmpFieldName);
	
	/**
	 * Check whether this CMR field is defined in the deployment of this bean.
	 * @param abstractSchemaName the abstract schema name.
	 * @param cmrFieldName the name of the field
	 * @return true if abstractSchemaName is defined and has CMR field cmrFieldName.
	 */
	
	public boolean beanHasCmrField(String abstractSchemaName, String cmrFieldName);
	
	/**
	 * Check whether the CMR field is single valued.
	 * @param abstractSchemaName the abstract schema namen
	 * @param cmrFieldName the name of the field
	 * @return true if CMR field is singlevalued.
	 */
	
	public boolean isSingleValued(String abstractSchemaName, String cmrFieldName);
	
	/**
	 * Check whether the CMR field is actually a collection field or not.
	 * @param abstractSchemaName the abstract schema namen
	 * @param cmrFieldName the name of the field
	 * @return true if CMR field is collection valued.
	 */
	
	public boolean isCollectionValued(String abstractSchemaName, String cmrFieldName);
	
	
	/** 
	 * Return the Java type name of the CMP field.
	 * @param abstractSchemaName the abstract schema name
	 * @param cmpFieldName the name of this field
	 * @return a Java class name. Other types are not checked.
	 */
	
	public String getCmpFieldType(String abstractSchemaName, String cmpFieldName);
	
	/**
	 * Return the collection type name of the CMR field.
	 * @param abstractSchemaName the abstract schema name
	 * @param cmrFieldName the name of this field
	 * @return The java class name of a collection field,
	 * otherwise a bean type name.
	 */
	
	public String getCmrFieldType(String abstractSchemaName, String cmrFieldName);
	
	/** Returns the base bean type of this CMR field. 
	 * If the CMP field is actually a Java class name a null String
	 * will be returned.
	 * @param abstractSchemaName the abstract schema name
	 * @param cmrFieldName the name of this field
	 * @return The name of base type of this bean or null
	 */
	public String getCmrFieldBaseType(String abstractSchemaName, String cmrFieldName);
	
	/**
	 * Return true if this is a defined EJBName.
	 * @param ejbName ejbname to be tested
	 * @return true if ejbName is defined
	 */
	public boolean isEjbName(String ejbName);
	
	/**
	 * Return the abstract schema name of the Local or LocalHome interface name
	 * of a EJB 2.0 bean. 
	 * @param ejbLocalOrLocalHomeName name of Local or LocalHome
	 * @return abstract schema name or null if not found
	 */
	
	public String getBeanFromLocal(String ejbLocalOrLocalHomeName);
	
	/**
	 * Return the abstract schema name of the Remote or Home interface name
	 * of a EJB 1.1 bean.
	 * 
	 * Following EJB2.0 specification:
	 * ...if more than one enterprise bean has the same interface, 
	 * the deployer might unambiguously designate which one is meant...
	 * 
	 * Must be reflected into SchemaManager implementation
	 * @param ejbRemoteOrRemoteHomeName name of Remote or Home or remote super interface
	 * @return abstract schema name
	 */
	public String getBeanFromRemote(String ejbRemoteOrRemoteHomeName);
	

}
