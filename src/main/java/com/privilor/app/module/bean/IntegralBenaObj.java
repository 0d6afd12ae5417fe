/*
 * Holds one record of a change with a timestamp, a type, a reason and the amounts before and
 * after. It only stores and returns values and does no parsing of its own.
 */
package com.privilor.app.module.bean;

import com.privilor.app.module.BaseObj;

public class IntegralBenaObj extends BaseObj {
	private String bgsj;/**变更时间*/
	private String bglx;/**变更类型*/
	private String yyms;/**原因描述*/
	/**
	 * This is a primitive double, so it reads 0.0 until set rather than null.
	 */
	private double bgqjf;/**变更前金额*/
	private double bghjf;/**变更后金额*/
	public String getBgsj() {
		return (bgsj==null)?"":bgsj;
	}
	public void setBgsj(String bgsj) {
		this.bgsj = bgsj;
	}
	public String getBglx() {
		return (bglx==null)?"":bglx;
	}
	public void setBglx(String bglx) {
		this.bglx = bglx;
	}
	public String getYyms() {
		return (yyms==null)?"":yyms;
	}
	public void setYyms(String yyms) {
		this.yyms = yyms;
	}
	public double getBgqjf() {
		return bgqjf;
	}
	public void setBgqjf(double bgqjf) {
		this.bgqjf = bgqjf;
	}
	public double getBghjf() {
		return bghjf;
	}
	public void setBghjf(double bghjf) {
		this.bghjf = bghjf;
	}
	
}
