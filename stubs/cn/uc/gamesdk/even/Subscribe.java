/*
 * Stand-in for the UC game SDK's @Subscribe (a sign-in and billing service, not rebuilt here):
 * marks the receiver method that UCGameSdk calls for an event number.
 */
package cn.uc.gamesdk.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int event();
}
