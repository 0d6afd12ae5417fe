/*
 * Holds a full questionnaire: batch, questionnaire and plan fields, then categories, each with
 * questions, each with answer options. getData parses the getResultinfo() string into a new
 * SurveysDetailBeanObj, stores it in the public field and returns it, so callers read data from
 * the returned object rather than from this one. Its Flwt is a different type from
 * SurveysDaAn.Flwt, because its options carry a name and a check flag, not just an id.
 */
package com.privilor.app.module.bean;

import com.alibaba.fastjson.JSON;
import com.privilor.app.module.BaseObj;

import java.util.List;

public class SurveysDetailBeanObj extends BaseObj {
	private String pcid;/**问卷批次id*/
	private String wjid;/**问卷id*/
	private String famc;/**方案名称*/
	private List<Twjfafl> twjfafl;
	public  SurveysDetailBeanObj surveysDetailBeanObj;
	public  SurveysDetailBeanObj getData() {
		surveysDetailBeanObj = JSON.parseObject(getResultinfo(),SurveysDetailBeanObj.class);
		return surveysDetailBeanObj;
	}
	public String getPcid() {
		return (pcid==null)?"":pcid;
	}
	public void setPcid(String pcid) {
		this.pcid = pcid;
	}
	public String getWjid() {
		return (wjid==null)?"":wjid;
	}
	public void setWjid(String wjid) {
		this.wjid = wjid;
	}
	public String getFamc() {
		return (famc==null)?"":famc;
	}
	public void setFamc(String famc) {
		this.famc = famc;
	}
	public List<Twjfafl> getTwjfafl() {
		return twjfafl;
	}
	public void setTwjfafl(List<Twjfafl> twjfafl) {
		this.twjfafl = twjfafl;
	}

	
	public static class Twjfafl {
		private String id;/**分类id*/
		private String flmc;/**分类名称*/
		  /**
		   * Holds each category's questions, and is null rather than empty when the JSON omits
		   * them.
		   */
		  private List<Flwt> flwt;
		public String getId() {
			return (id==null)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getFlmc() {
			return (flmc==null)?"":flmc;
		}
		public void setFlmc(String flmc) {
			this.flmc = flmc;
		}
		public List<Flwt> getFlwt() {
			return flwt;
		}
		public void setFlwt(List<Flwt> flwt) {
			this.flwt = flwt;
		}
		
	}
	
	/**
	 * Like the other nested types, it is static so it can be built without an outer instance.
	 */
	public static class Flwt {
		private String id;/**问题id*/
		private String wtmc;/**问题名称*/
		private String wtlx;/**问题类型
			01-多选
			02-单选
			03-填空
			*/
		private String sfbt;/**是否必填
		 	0-必填
		 	1-非必填*/
		public String getSfbt() {
			return (sfbt==null)?"":sfbt;
		}
		public void setSfbt(String sfbt) {
			this.sfbt = sfbt;
		}
		private List<Hdxlist> hdxlist;
		public String getId() {
			return (id==null)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getWtmc() {
			return (wtmc==null)?"":wtmc;
		}
		public void setWtmc(String wtmc) {
			this.wtmc = wtmc;
		}
		public String getWtlx() {
			return (wtlx==null)?"":wtlx;
		}
		public void setWtlx(String wtlx) {
			this.wtlx = wtlx;
		}
		public List<Hdxlist> getHdxlist() {
			return hdxlist;
		}
		public void setHdxlist(List<Hdxlist> hdxlist) {
			this.hdxlist = hdxlist;
		}
		
	}
	
	public static class Hdxlist {
		private String id;/**答案id*/
		private String damc;/**答案名称*/
		/**
		 * This is a primitive boolean, so it stays false unless the JSON or setIscheck sets it to
		 * true.
		 */
		private boolean ischeck;
		public String getId() {
			return (id==null)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getDamc() {
			return (damc==null)?"":damc;
		}
		public void setDamc(String damc) {
			this.damc = damc;
		}
		public boolean isIscheck() {
			return ischeck;
		}
		public void setIscheck(boolean ischeck) {
			this.ischeck = ischeck;
		}
		
	}
}
