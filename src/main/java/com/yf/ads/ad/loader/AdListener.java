package com.yf.ads.ad.loader;

/**
 * 广告状态监听类
 * 
 */
public interface AdListener {

	/**
	 * 成功回调
	 */
	public void onSuccess();

	/**
	 * 失败回调
	 */
	public void onFailed(int code);

	/**
	 * 进度回调
	 * 
	 * @param progress
	 */
	public void onProgress(long progress);

	/**
	 * 显示回调
	 */
	public void onShow();
	
	/**
	 * 关闭回调
	 */
	public void onClose();
}
