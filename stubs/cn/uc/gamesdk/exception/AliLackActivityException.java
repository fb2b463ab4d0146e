/*
 * Stand-in for the UC game SDK's exception for a call without an activity (a sign-in and billing
 * service, not rebuilt here).
 */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
