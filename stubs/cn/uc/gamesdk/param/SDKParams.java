/*
 * Stand-in for the UC game SDK's call parameters (a sign-in and billing service, not rebuilt
 * here): named values.
 */
package cn.uc.gamesdk.param;

import java.util.LinkedHashMap;

public class SDKParams extends LinkedHashMap<String, Object> {
}
