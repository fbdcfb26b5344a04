package com.priritec.or.vinscan.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 数据库实体基类
 */
public class BaseModel {
	
	/** (主键)id */
	@DatabaseField(columnName = "id",generatedId = true,unique = true,canBeNull=false)
	protected int id;
	
	/**
	 * Zero until the row is first created; ORMLite then assigns the generated key.
	 */
	public int getId() {
		return id;
	}
}
