/*
 * Holds one deposit plan's data as public fields with matching getters and setters. The @Parcel
 * annotation pairs the class with DepositPlan$$Parcelable, which reads and writes these fields
 * directly rather than through the accessors. Every number is boxed, so any field may be null, and
 * the parcel form records that with a presence marker before each number.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class DepositPlan {
	public Long id;

	/**
	 * The parcel reader creates each plan through this constructor and then assigns its fields, so
	 * a no-argument constructor has to remain.
	 */
	public DepositPlan() {
		// empty constructor required by Parcel library
	}
	
	public Integer type; 
	
	public String name;
	
	public String description;
	
	public String promo;
	
	public String baseCurrency;
	
	/**
	 * Amounts are whole Long values; nothing here applies a scale or unit to them.
	 */
	public Long baseAmount;
	
	public String txnCurrency;
	
	public Long txnAmount;
	
	public Long prodAmount;
	
	public Long bonusAmount;
	
	/**
	 * createDT is parceled as a serializable object, not as a long timestamp.
	 */
	public Date createDT;
	
	public Long giftId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPromo() {
		return promo;
	}

	public void setPromo(String promo) {
		this.promo = promo;
	}

	public String getBaseCurrency() {
		return baseCurrency;
	}

	public void setBaseCurrency(String baseCurrency) {
		this.baseCurrency = baseCurrency;
	}

	public Long getBaseAmount() {
		return baseAmount;
	}

	public void setBaseAmount(Long baseAmount) {
		this.baseAmount = baseAmount;
	}

	public String getTxnCurrency() {
		return txnCurrency;
	}

	public void setTxnCurrency(String txnCurrency) {
		this.txnCurrency = txnCurrency;
	}

	public Long getTxnAmount() {
		return txnAmount;
	}

	public void setTxnAmount(Long txnAmount) {
		this.txnAmount = txnAmount;
	}

	public Long getProdAmount() {
		return prodAmount;
	}

	public void setProdAmount(Long prodAmount) {
		this.prodAmount = prodAmount;
	}

	public Long getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(Long bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public Date getCreateDT() {
		return createDT;
	}

	public void setCreateDT(Date createDT) {
		this.createDT = createDT;
	}

	public Long getGiftId() {
		return giftId;
	}

	public void setGiftId(Long giftId) {
		this.giftId = giftId;
	}
	
}
