/*
 * Maps a shop to the ORMLite shop table, with a required QR id, name and account number and
 * optional phone, address, company and creation time. The id comes from BaseModel. Phone, company
 * and createDate have setters only, so they can be stored but not read back through this class.
 */
package com.priritec.or.vinscan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Vin links to this class through its foreign shop_id column.
 */
@DatabaseTable(tableName = "shop")
public class Shop extends BaseModel {
	
	/** 二维码id */
	@DatabaseField(columnName = "shop_qr_id",canBeNull = false)
	protected String qrId;
	
	/** 名称 */
	@DatabaseField(columnName = "shop_name",unique = false,canBeNull=false)
	private String name;

	/** 联系人电话 */
	@DatabaseField(columnName = "phone")
	private String phone;
	
	/** 地址 */
	@DatabaseField(columnName = "address")
	private String address;
	
	/** 公司 */
	@DatabaseField(columnName = "company")
	private String company;
	
	/** 账号 */
	@DatabaseField(columnName = "account_num",unique = false,canBeNull = false)
	private String accountNum;
	
	/** 创建时间 */
	@DatabaseField(columnName = "create_date")
	private long createDate;

	/**
	 * Stored as a long; nothing here fixes its unit.
	 */
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	/**
	 * qrId is protected, unlike the other fields, so subclasses can reach it directly.
	 */
	public void setQrId(String qrId) {
		this.qrId = qrId;
	}

	public String getQrId() {
		return qrId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAccountNum() {
		return accountNum;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}
	
}
