/*
 * Common result envelope for server replies: a success flag, a prompt message and a result
 * message. getResultinfo turns a missing result into an empty string, so callers can compare it
 * without a null check. success and promptinfo are also public fields, reachable without the
 * accessors.
 */
package com.privilor.app.module;

public class BaseObj extends BaseBean{
	
	
	/**
	 * Fixed so that serialized instances stay readable while the class keeps the same fields.
	 */
	private static final long serialVersionUID = -3289443785103670545L;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getPromptinfo() {
		return promptinfo;
	}
	public void setPromptinfo(String promptinfo) {
		this.promptinfo = promptinfo;
	}
	
	
	
	public String getResultinfo() {
		return (resultinfo == null ? "" :resultinfo);
	}
	public void setResultinfo(String resultinfo) {
		this.resultinfo = resultinfo;
	}


	/**
	 * 成功标志
	 */
	public	boolean success;
	
	/**
	 * 提示信息
	 */
	public String promptinfo;
	
	/**
	 * 结果信息
	 */
	private String resultinfo;
	
}
