/*
 * Names which timestamp an AutoFill field receives.
 */
package com.cytetor.constant;

public enum FieldType {

	CREATE_TIME,
	UPDATE_TIME,
	
}
