/*
 * Holds a user's company, post, phone and mail fields plus a nested Txsjbxx with an id, an account
 * and a name. getData parses the getResultinfo() string into a new UserBenaObj, stores it in the
 * public userbean field and returns it, leaving this instance's fields as they were.
 */
package com.privilor.app.module.bean;

import com.alibaba.fastjson.JSON;
import com.privilor.app.module.BaseObj;

public class UserBenaObj extends BaseObj {

	private static final long serialVersionUID = -695650249565308274L;
	
	private String qydwmc;/**企业单位名称 */
	private String jygw;/**经营岗位 */
	private String lxdh;/**联系电话 */
	private String yxdz;/**电子邮箱名称 */
	/**
	 * This is not coerced: getTxsjbxx returns null when the JSON lacks it, so check it before
	 * reading id, xh or xm.
	 */
	private Txsjbxx txsjbxx;
	public  UserBenaObj userbean;
	public UserBenaObj getData() {
		userbean = JSON.parseObject(getResultinfo(), UserBenaObj.class);
		return userbean;
	}
	public String getQydwmc() {
		return (qydwmc==null)?"":qydwmc;
	}
	public void setQydwmc(String qydwmc) {
		this.qydwmc = qydwmc;
	}
	public String getJygw() {
		return (jygw==null)?"":jygw;
	}
	public void setJygw(String jygw) {
		this.jygw = jygw;
	}
	public String getLxdh() {
		return (lxdh==null)?"":lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public String getYxdz() {
		return (yxdz==null)?"":yxdz;
	}
	public void setYxdz(String yxdz) {
		this.yxdz = yxdz;
	}
	
	public Txsjbxx getTxsjbxx() {
		return txsjbxx;
	}
	public void setTxsjbxx(Txsjbxx txsjbxx) {
		this.txsjbxx = txsjbxx;
	}
	
	/**
	 * It is static so the parser can create it on its own, and its getters return empty strings
	 * for unset values.
	 */
	public static class Txsjbxx {
		private String id;/**用户id*/
		private String xh;/**用户账号*/
		private String xm;/**用户姓名*/
		public String getId() {
			return (id==null)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getXh() {
			return (xh==null)?"":xh;
		}
		public void setXh(String xh) {
			this.xh = xh;
		}
		public String getXm() {
			return (xm==null)?"":xm;
		}
		public void setXm(String xm) {
			this.xm = xm;
		}
		
		
	}
	
}
