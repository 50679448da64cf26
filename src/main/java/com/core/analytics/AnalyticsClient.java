package com.core.analytics;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Game analytics backend; create receives its config object, which may be null.
 */
public interface AnalyticsClient {

    public abstract void create(Context context, JSONObject jsonObject);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    /**
     * Final lifecycle call, after onPause.
     */
    public abstract void onKill(Context context);

    /**
     * 设置玩家等级
     *
     * @param level 等级
     */
    public abstract void setPlayerLevel(int level);

    /**
     * 游戏开始
     *
     * @param level 游戏纪录
     */
    public abstract void startLevel(String level);

    /**
     * 游戏完成
     */
    public abstract void finishLevel(String level);

    /**
     * 游戏失败
     */
    public abstract void failLevel(String level);

    /**
     * 玩家购买道具
     *
     * @param item     道具
     * @param amount   数量
     * @param price    单价
     */
    public abstract void buy(String item, int amount, double price);

    /**
     * 玩家使用道具
     *
     * @param item     道具
     * @param amount   数量
     * @param price    单价
     */
    public abstract void use(String item, int amount, double price);

    /**
     * 玩家获得道具
     *
     * @param item     道具
     * @param amount   数量
     * @param price    单价
     * @param event    触发方式
     */
    public abstract void bonus(String item, int amount, double price,
                               int event);

    /**
     * 玩家花费真实货币
     *
     * @param money    总金额
     * @param currency 现金单位
     * @param amount   兑换数量
     * @param price    兑换单价
     */
    public abstract void pay(double money, String currency, int amount,
                             double price);

    /**
     * 统计页面(页面时长统计)
     *
     * @param pageName 页面名称
     */
    public abstract void onPageStart(String pageName);

    /**
     * Pairs with onPageStart for the same pageName to measure time on a page.
     */
    public abstract void onPageEnd(String pageName);

    /**
     * 自定义事件
     *
     * @param eventId 事件名
     */
    public abstract void onEvent(String eventId);

    /**
     * Same custom event with an extra label.
     */
    public abstract void onEvent(String eventId, String label);

    public abstract void onEvent(String event, Map<String, String> params);

    /**
     * Custom event with parameters plus the integer value du.
     */
    public abstract void onEventValue(String eventId, Map<String, String> params, int du);
}
