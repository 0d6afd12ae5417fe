/*
 * Builds the full URL of every server action this client calls by appending an app!<action>.action
 * path to one base address. The base is read once, when the class initializes, from the system
 * property gems.address, with a built-in default when the property is absent. Because every field
 * is static final, setting the property after the class has loaded changes none of these URLs.
 */
package com.privilor.app.common;

public class HttpAddressStatic {
	
	/**
	 * Action基地址,可由系统属性 gems.address 指定
	 */
	public static final String ADDRESS_PREFIX= System.getProperty("gems.address", "http://203.0.113.10:8080/gems");

	/**
	 * 登录模块
	 */ 
	public static final String LOGIN= ADDRESS_PREFIX+"/app!dologin.action";

	/**
	 * 查看未答问卷
	 */ 
	public static final String GETWJ2= ADDRESS_PREFIX+"/app!getwj2.action";

	/**
	 * 提交问卷
	 */ 
	public static final String DOSUBWJ= ADDRESS_PREFIX+"/app!dosubwj.action";

	/**
	 * 查看答卷
	 */ 
	public static final String GETWJDA= ADDRESS_PREFIX+"/app!getwjda.action";

	/**
	 * 获取企业积分明细
	 */ 
	public static final String GETQYJFMX= ADDRESS_PREFIX+"/app!getQyjfmx.action";
	
	/**
	 * 获取学生积分明细
	 */ 
	public static final String GETXSJFMX= ADDRESS_PREFIX+"/app!getxsjfmx.action";

	/**
	 * Has no description here, but it is resolved against ADDRESS_PREFIX in the same way as its
	 * neighbours.
	 */
	public static final String GETPCFA= ADDRESS_PREFIX+"/app!getpcfa.action";

	/**
	 * 提交企业文书信息
	 */ 
	public static final String DOQYWSXX= ADDRESS_PREFIX+"/app!doqywsxx.action";

	/**
	 * 提交学生文书信息
	 */ 
	public static final String DOXSWSXX= ADDRESS_PREFIX+"/app!doxswsxx.action";

	/**
	 * 获取企业文书信息
	 */ 
	public static final String GETQYWSXX= ADDRESS_PREFIX+"/app!getqywsxx.action";

	/**
	 * 获取学生文书信息
	 */ 
	public static final String GETXSWSXX= ADDRESS_PREFIX+"/app!getxswsxx.action";

	/**
	 * 获取企业问答积分
	 */ 
	public static final String GETQYWDJF= ADDRESS_PREFIX+"/app!getqywdjf.action";

	/**
	 * 获取问答积分
	 */ 
	public static final String GETWDJF= ADDRESS_PREFIX+"/app!getwdjf.action";

}
