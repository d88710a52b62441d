/*
 * Calls the embedded game makes into the host app: closing the screen, level progress, rewarded
 * ads, event recording, the auth token, opening URLs, lottery and exchange counts, config lookups,
 * and treasure rolls with their config refresh.
 */
package com.daltedex.smartdialer.v6;

/**
 * Unity以Android库方式运行时所暴露的跟Android交互的接口，一旦确定，请勿修改
 *
 */

public interface UnityCallInterface {
	/**
	 * 点击弹出游戏界面内按钮
	 */
	public void finishActivity();
	
	/**
	 * 用户命中游戏进入下一关
	 * @param levelNum
	 */
	public void gameLevelPass(int levelNum);

	/**
	 * 开始一次广告,激励类型
	 */
	public void startRewardAd(int type);
	public boolean isAdOpen();
	
	/**
	 * 开始一次记录，用字符串作为类别
	 * @param taskName
	 */
	public void record(String taskName);
	
	/**
	 * 开始纪录，用字符串作为类别和json表示的key-value数据
	 * @param recordJsonRegs
	 */
	public void recordJsonMapData(String recordJsonRegs);

	public String getToken();

	public void openUrl(String url);

	public void gotoLottery();
	public void addExchangeCount(int count);

	public String getEzValue(String div, String param, String defValue);

	public int rollTreasure();

	public void heroGot(int heroId);

	public void refreshTreasureConfig();
}
