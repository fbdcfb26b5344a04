/*
 * Maps a vehicle record to the ORMLite vin table: a required VIN code, optional year, make, model,
 * sub-model and engine strings, a creation time as a long, and a link to a Shop. The shop field is
 * foreign, so ORMLite stores only the shop's id in shop_id. Without foreign auto-refresh, a loaded
 * Vin's shop holds just that id.
 */
package com.priritec.or.vinscan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vin")
public class Vin extends BaseModel {

	/** vin码 */
	@DatabaseField(columnName = "vin_code",canBeNull = false)
	private String vinCode;
	
	/** 年份 */
	@DatabaseField(columnName = "year")
	private String year;
	
	/** 制造商 */
	@DatabaseField(columnName = "make")
	private String make;
	
	/** 型号 */
	@DatabaseField(columnName = "model")
	private String model;

	/** 车型 */
	@DatabaseField(columnName = "sub_model")
	private String subModel;
	
	/** 引擎型号 */
	@DatabaseField(columnName = "engine")
	private String engine;

	/**
	 * Read by VinHistoryAdapter to build each row's time text.
	 */
	@DatabaseField(columnName = "create_date")
	private long createDate;
	
	/**
	 * Written through setShop only; there is no getter here, so the link is stored but not read
	 * through this class.
	 */
	@DatabaseField(columnName = "shop_id",foreign = true)
	private Shop shop;

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public void setVinCode(String vinCode) {
		this.vinCode = vinCode;
	}

	public String getVinCode() {
		return vinCode;
	}

	public void setYear(String year) {
		this.year = year;
	}
	
	public String getYear() {
		return year;
	}
	
	public void setMake(String make) {
		this.make = make;
	}
	
	public String getMake() {
		return make;
	}
	
	public void setModel(String model) {
		this.model = model;
	}
	
	public String getModel() {
		return model;
	}
	
	public void setSubModel(String subModel) {
		this.subModel = subModel;
	}
	
	public String getSubModel() {
		return subModel;
	}
	
	public void setEngine(String engine) {
		this.engine = engine;
	}
	
	public String getEngine() {
		return engine;
	}

	public long getCreateDate() {
		return createDate;
	}
	
}
