/*
 * Plain holder of six nullable Long values for one user, each reached through a getter and setter.
 * It carries no @Parcel annotation and no logic beyond storage, and every field starts as null.
 */
package com.dorroria.dorroria.models;

public class OnlineStat {
	
	private Long userId;
	
	private Long chTotal;
	
	private Long chSuccess;
	
	private Long cpTotal;
	
	private Long cpSuccess;
	
	private Long status;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getChTotal() {
		return chTotal;
	}

	public void setChTotal(Long chTotal) {
		this.chTotal = chTotal;
	}

	public Long getChSuccess() {
		return chSuccess;
	}

	public void setChSuccess(Long chSuccess) {
		this.chSuccess = chSuccess;
	}

	public Long getCpTotal() {
		return cpTotal;
	}

	public void setCpTotal(Long cpTotal) {
		this.cpTotal = cpTotal;
	}

	public Long getCpSuccess() {
		return cpSuccess;
	}

	public void setCpSuccess(Long cpSuccess) {
		this.cpSuccess = cpSuccess;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
	
}
