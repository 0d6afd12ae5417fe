/*
 * getData parses the getResultinfo() string into a new UserJfbean, keeps it in userJfbean and
 * returns it; getWdjf gives an empty string when unset.
 */
package com.privilor.app.module.bean;

import com.alibaba.fastjson.JSON;
import com.privilor.app.module.BaseObj;

public class UserJfbean extends BaseObj {
	private String wdjf;/**用户我的积分*/
	public  UserJfbean userJfbean;
	public UserJfbean getData() {
		userJfbean = JSON.parseObject(getResultinfo(), UserJfbean.class);
		return userJfbean;
	}
	public String getWdjf() {
		return (wdjf==null)?"":wdjf;
	}
	public void setWdjf(String wdjf) {
		this.wdjf = wdjf;
	}
	
}
