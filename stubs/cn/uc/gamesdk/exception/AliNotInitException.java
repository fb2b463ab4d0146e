/*
 * Stand-in for the UC game SDK's exception for a call before initSdk (a sign-in and billing
 * service, not rebuilt here).
 */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
}
