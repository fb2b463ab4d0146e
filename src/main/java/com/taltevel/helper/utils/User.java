/*
 * Static store of the game's ids and role data, written by game calls and read elsewhere such as
 * PrePayInfo; every field starts empty, not null.
 */
package com.taltevel.helper.utils;

/**
 * 游戏传入的用户和角色数据，供SDK其他接口使用
 */
public class User {
	public static String gameId = "";
	public static String userId = "";
	public static String serverId = "";
	public static String roleId = "";
	public static String roleName = "";
	public static String roleLevel = "";
	public static String roleVip = "";
	public static String roleUnion = "";
	public static String roleBalance = "";
	public static String serverName = "";
	public static String createRoleTime = "";
}
