package com.app.ui.view.likenetease;

/**
 * 刷新接口
 */
public interface ICheckIsNeededRefresh {
	/**
	 * Description：执行刷新接口
	 */
	public void checkRefresh();
}
