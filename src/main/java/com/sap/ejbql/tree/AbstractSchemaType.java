/*
 * Represents an entity bean type by its abstract schema name and answers field questions by
 * forwarding them to the schema manager held by its TypeManager. Each field-type lookup first
 * checks that the field exists, then asks the schema manager for a type name, then resolves that
 * name through the TypeManager. It throws EjbQlException at whichever step fails. A
 * collection-valued CMR field resolves to a Java type, any other CMR field to a type known to the
 * TypeManager, and getCmrFieldBaseType resolves to another abstract schema type.
 */
package com.sap.ejbql.tree;

import com.sap.ejbql.EjbQlException;

public class AbstractSchemaType extends Type {
	TypeManager tm;

	/**
	 * The schema manager must already be set on tm, because every field query goes through tm.sm.
	 */
	AbstractSchemaType(String name, TypeManager tm) {
		super(name, false);
		if (tm == null) 
			throw new IllegalArgumentException("'tm' not defined");
		if (tm.sm == null) 
			throw new IllegalStateException("Schema manager not defined");
		this.tm = tm;
	}
	
	@Override
	public boolean isEntityBean() { return true; }
	@Override
	public boolean isDependentObject() { return false; }

	public boolean hasCmpField(String cmpFieldName) {
		return tm.sm.beanHasCmpField(name, cmpFieldName);
	}
	public boolean hasCmrField(String cmrFieldName) {
		return tm.sm.beanHasCmrField(name, cmrFieldName);
	}
	public boolean isSingleValued(String cmrFieldName) {
		return tm.sm.isSingleValued(name, cmrFieldName);
	}
	public boolean isCollectionValued(String cmrFieldName) {
		return tm.sm.isCollectionValued(name, cmrFieldName);
	}
	
	/**
	 * Throws EjbQlException for an unknown field, a missing type name, or a type name for which
	 * the TypeManager has no Java type.
	 */
	public Type getCmpFieldType(String cmpFieldName) {
		if (!hasCmpField(cmpFieldName)) {
			throw new EjbQlException("Type ("+name+") has no field '"+cmpFieldName+"'");
		}
		String fieldTypeName = tm.sm.getCmpFieldType(name, cmpFieldName);
		if (fieldTypeName == null) {
			throw new EjbQlException("Inconsistency in schema definition: no type information "+
					"for field '"+cmpFieldName+"' of ("+name+")");
		}
		if (!tm.hasJavaType(fieldTypeName)) {
			throw new EjbQlException("Inconsistency in schema definition: "+
					"cannot find type '"+fieldTypeName+"'");
		}
		return tm.getJavaType(fieldTypeName);
	}
	
	public Type getCmrFieldType(String cmrFieldName) {
		if (!hasCmrField(cmrFieldName)) {
			throw new EjbQlException("Type ("+name+") has no relation '"+cmrFieldName+"'");
		}
		String fieldTypeName = tm.sm.getCmrFieldType(name, cmrFieldName);
		if (fieldTypeName == null) {
			throw new EjbQlException("Inconsistency in schema definition: no type information "+
					"for relation '"+cmrFieldName+"' of ("+name+")");
		}
		// Collection-valued relations are resolved only among Java types; the rest use the general
		// type lookup, which can also yield bean types.
		if (isCollectionValued(cmrFieldName)) {
			if (!tm.hasJavaType(fieldTypeName)) {
				throw new EjbQlException("Inconsistency in schema definition: "+
						"cannot find type '"+fieldTypeName+"'");
			}
			return tm.getJavaType(fieldTypeName);
		}
		
		if (!tm.hasType(fieldTypeName)) {
			throw new EjbQlException("Inconsistency in schema definition: "+
					"cannot find type '"+fieldTypeName+"'");
		}
		return tm.getType(fieldTypeName);
	}
	
    /** Returns the abstract schema type of this CMR field 
     * @param cmrFieldName
     * @return The abstract schema type of this field
     */
	
	public AbstractSchemaType getCmrFieldBaseType(String cmrFieldName) {
		// Resolves only among abstract schema types, with no split between single-valued and
		// collection-valued relations.
		if (!hasCmrField(cmrFieldName)) {
			throw new EjbQlException("Type ("+name+") has no relation '"+cmrFieldName+"'");
		}
		String fieldTypeName = tm.sm.getCmrFieldBaseType(name, cmrFieldName);
		if (fieldTypeName == null) {
			throw new EjbQlException("Inconsistency in schema definition: no type information "+
					"for relation '"+cmrFieldName+"' of ("+name+")");
		}
		if (!tm.hasAbstractSchemaType(fieldTypeName)) {
			throw new EjbQlException("Inconsistency in schema definition: "+
					"cannot find abstract schema type '"+fieldTypeName+"'");
		}
		return tm.getAbstractSchemaType(fieldTypeName);
	}
}
