/*
 * Carries an organisation's code, contact, name, address and phone numbers. getData reads
 * getResultinfo(): null or empty text yields a new blank instance, and any other text is parsed as
 * JSON. Either way the result is stored in the public userBeanQyObj field, which is also reachable
 * through its getter and setter.
 */
package com.privilor.app.module.bean;

import com.alibaba.fastjson.JSON;
import com.privilor.app.module.BaseObj;

public class UserBeanQyObj extends BaseObj {

	private String zzjgdm;/**组织机构代码 */
	private String qylxr;/**企业联系人 */
	private String qymc;/**企业名称 */
	private String qydz;/**企业地址 */
	private String gdlxdh;/**固定联系电话 */
	private String sjlxdh;/**手机联系电话 */
	public  UserBeanQyObj userBeanQyObj;
	public  UserBeanQyObj getData() {
		// The null check must come first, since calling equals on a null result would throw.
		if(getResultinfo()==null||getResultinfo().equals("")){
			userBeanQyObj=new UserBeanQyObj();
		}else{
			userBeanQyObj = JSON.parseObject(getResultinfo(),UserBeanQyObj.class);
		}
		
		return userBeanQyObj;
	}
	public UserBeanQyObj getUserBeanQyObj() {
		return userBeanQyObj;
	}
	public void setUserBeanQyObj(UserBeanQyObj userBeanQyObj) {
		this.userBeanQyObj = userBeanQyObj;
	}
	public String getZzjgdm() {
		return (zzjgdm==null)?"":zzjgdm;
	}
	public void setZzjgdm(String zzjgdm) {
		this.zzjgdm = zzjgdm;
	}
	public String getQylxr() {
		return (qylxr==null)?"":qylxr;
	}
	public void setQylxr(String qylxr) {
		this.qylxr = qylxr;
	}
	/**
	 * Unlike the other getters, this one returns null when unset, not an empty string.
	 */
	public String getQymc() {
		return qymc;
	}
	public void setQymc(String qymc) {
		this.qymc = qymc;
	}
	public String getQydz() {
		return (qydz==null)?"":qydz;
	}
	public void setQydz(String qydz) {
		this.qydz = qydz;
	}
	public String getGdlxdh() {
		return (gdlxdh==null)?"":gdlxdh;
	}
	public void setGdlxdh(String gdlxdh) {
		this.gdlxdh = gdlxdh;
	}
	public String getSjlxdh() {
		return (sjlxdh==null)?"":sjlxdh;
	}
	public void setSjlxdh(String sjlxdh) {
		this.sjlxdh = sjlxdh;
	}
	
}
