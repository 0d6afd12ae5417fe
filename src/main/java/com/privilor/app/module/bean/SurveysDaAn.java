/*
 * Holds a questionnaire answer set made of batch and questionnaire ids plus a list of questions,
 * each carrying the ids of its chosen answers. getData parses the getResultinfo() string into a
 * fresh SurveysDaAn, keeps it in the public surveysDaAn field and returns it. The fields of the
 * object that getData is called on are left untouched.
 */
package com.privilor.app.module.bean;

import com.alibaba.fastjson.JSON;
import com.privilor.app.module.BaseObj;

import java.util.List;

public class SurveysDaAn extends BaseObj {
	private String pcid;/**问卷批次id*/
	private String wjid;/**问卷id*/
	/**
	 * Unlike the string fields, this is not coerced: getFlwt returns null when nothing was set, so
	 * callers must check before iterating.
	 */
	private List<Flwt> flwt;
	public  SurveysDaAn surveysDaAn;
	public  SurveysDaAn getData() {
		surveysDaAn = JSON.parseObject(getResultinfo(),SurveysDaAn.class);
		return surveysDaAn;
	}
	 
	
	public List<Flwt> getFlwt() {
		return flwt;
	}


	public void setFlwt(List<Flwt> flwt) {
		this.flwt = flwt;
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

	
	/**
	 * It is static so the JSON parser can build it without an enclosing SurveysDaAn instance.
	 */
	public static class Flwt {
		@Override
		public String toString() {
			return "Flwt [id=" + id + ", wtmc=" + wtmc + ", wtlx=" + wtlx
					+ ", hdxlist=" + hdxlist + "]";
		}
		private String id;/**问题id*/
		private String wtmc;/**问题名称*/
		private String wtlx;/**问题类型
			01-多选
			02-单选
			03-填空
			*/
		private List<IdStr> hdxlist;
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
		public List<IdStr> getHdxlist() {
			return hdxlist;
		}
		public void setHdxlist(List<IdStr> hdxlist) {
			this.hdxlist = hdxlist;
		}
		
	}
	
	public static class IdStr {
		@Override
		public String toString() {
			return "IdStr [id=" + id + "]";
		}
		private String id;/**答案id*/
		public String getId() {
			return (id==null)?"":id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
	}
}
