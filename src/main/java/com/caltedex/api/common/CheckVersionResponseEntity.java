/*
 * Response envelope whose payload is a CheckVersionResponseBean; its String constructor lets the
 * request helpers create error instances through reflection.
 */
package com.caltedex.api.common;

/** 升级响应结果 */
public class CheckVersionResponseEntity extends BaseResponseEntity {
	/** 具体内容 */
	private CheckVersionResponseBean data;

	public CheckVersionResponseEntity(String error) {
		super(error);
	}

	public CheckVersionResponseEntity() {
		super();
	}

	public CheckVersionResponseBean getData() {
		return data;
	}

	public void setData(CheckVersionResponseBean data) {
		this.data = data;
	}
}
