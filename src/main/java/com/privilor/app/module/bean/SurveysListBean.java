/*
 * Describes one questionnaire entry with a plan, a time range, a batch and a fill state. getData
 * turns the getResultinfo() string, read as a JSON array, into a list of such entries.
 */
package com.privilor.app.module.bean;

import com.alibaba.fastjson.JSON;
import com.privilor.app.module.BaseObj;

import java.util.List;

public class SurveysListBean extends BaseObj {

	private static final long serialVersionUID = -4864610816567552246L;
	private String faid;/**方案id*/
	private String famc;/**方案名称*/
	private String kssj;/**开始时间*/
	private String jssj;/**结束时间*/
	private String pcid;/**问卷批次id*/
	/**
	 * getTxzt yields an empty string when unset, which matches none of the listed codes.
	 */
	private String txzt;/**填写状态 0-未填写 1-已填写 2-补录未填写 3-补录已填写 4-连续少数问题未回答  */
	/**
	 * Starts null and is replaced on each getData call; the parsed elements are separate objects,
	 * not this one.
	 */
	private List<SurveysListBean> listBeans=null;
 
	public List<SurveysListBean> getData() {
		listBeans = JSON.parseArray(getResultinfo(), SurveysListBean.class);
		return listBeans;
	}
	public String getTxzt() {
		return (txzt==null)?"":txzt;
	}
	public void setTxzt(String txzt) {
		this.txzt = txzt;
	}
	public String getFaid() {
		return (faid==null)?"":faid;
	}
	public void setFaid(String faid) {
		this.faid = faid;
	}
	public String getFamc() {
		return (famc==null)?"":famc;
	}
	public void setFamc(String famc) {
		this.famc = famc;
	}
	public String getKssj() {
		return (kssj==null)?"":kssj;
	}
	public void setKssj(String kssj) {
		this.kssj = kssj;
	}
	public String getJssj() {
		return (jssj==null)?"":jssj;
	}
	public void setJssj(String jssj) {
		this.jssj = jssj;
	}
	public String getPcid() {
		return (pcid==null)?"":pcid;
	}
	public void setPcid(String pcid) {
		this.pcid = pcid;
	}
}
