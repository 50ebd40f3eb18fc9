package com.allalio.callback;

/**
 * Receives the code string once it has been obtained. Only a success method is declared.
 */
public interface LyAuthCodeCallback {

	/**
	 * 成功获取效验码
	 * 
	 * @param authCode
	 */
	public void onSuccessed(String authCode);

}
