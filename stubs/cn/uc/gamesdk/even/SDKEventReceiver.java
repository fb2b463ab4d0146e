/*
 * Stand-in for the UC game SDK's event receiver base (a sign-in and billing service, not rebuilt
 * here): UCGameSdk calls its @Subscribe methods.
 */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
