/*
 * Channel implementation of BaseInterface that hands each plugin call to the shared PlatformState
 * instance. Init, login, logout, exit and pay pass their activity and listener straight through.
 * Role creation only logs the User fields, while entering the game and level updates log them and
 * then submit role data. onDestroy runs the base class teardown before unregistering the SDK event
 * receiver.
 */
package com.taltevel.helper;

import android.app.Activity;

import com.taltevel.channel.PlatformState;
import com.taltevel.helper.base.BaseInterface;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

public class PluginInterface extends BaseInterface {

	@Override
	protected void onInit(Activity context, String params,Listener.InitListener callback) {
		// Must come before login, logout or role submission, because PlatformState keeps the
		// activity given here and uses it for those calls.
		PlatformState.getInstance().init(context,callback);
	}

	@Override
	public void TALTEVELLogin(Activity activity, String obj,Listener.LoginListener listener) {
		PlatformState.getInstance().login(activity, listener);
	}

	@Override
	public void TALTEVELLogout(Activity activity,String obj,Listener.LogoutListener listener) {
		PlatformState.getInstance().logout(activity, listener);
	}

	@Override
	public void TALTEVELExit(Activity activity, Listener.ExitListener exitListener) {
		PlatformState.getInstance().exit(activity, exitListener);
	}

	@Override
	public void TALTEVELUserCenter(Activity activity,String obj) {

	}

	@Override
	public void createRole() {
		// Logs only; role data reaches the SDK on enterGame and updatelevel.
		Logger.d("CreateRoleParams  :");
		Logger.d("userId : " + User.userId);
		Logger.d("serverId : " + User.serverId);
		Logger.d("roleId : " + User.roleId);
		Logger.d("roleName : " + User.roleName);
		Logger.d("roleLevel : " + User.roleLevel);
		Logger.d("createRoleTime:"+User.createRoleTime);
	}

	@Override
	protected void enterGame() {
		Logger.d("enterGameParams  :");
		Logger.d("userId : " + User.userId);
		Logger.d("serverId : " + User.serverId);
		Logger.d("roleId : " + User.roleId);
		Logger.d("roleName : " + User.roleName);
		Logger.d("roleLevel : " + User.roleLevel);
		Logger.d("createRoleTime:"+User.createRoleTime);
		
		// submitdata reads the role fields straight from the static User class, so they must be
		// filled in before this is called.
		PlatformState.getInstance().submitdata();
	}

	@Override
	protected void updatelevel() {
		Logger.d("updatelevelParams  :");
		Logger.d("userId : " + User.userId);
		Logger.d("serverId : " + User.serverId);
		Logger.d("roleId : " + User.roleId);
		Logger.d("roleName : " + User.roleName);
		Logger.d("roleLevel : " + User.roleLevel);
		Logger.d("createRoleTime:"+User.createRoleTime);
		PlatformState.getInstance().submitdata();
	}

	@Override
	public void TALTEVELPay(final Activity activity, final String amount, String customInfo, String productName, String productId, String ext,
			Listener.PayListener listener) {
		Logger.d("context:" + activity);
		Logger.d("productName:" + productName);
		Logger.d("productId:" + productId);
		Logger.d("amount=" + amount);
		
		// The argument order differs from this method's own: customInfo comes before amount.
		// productName and productId are only logged here and are not passed on.
		PlatformState.getInstance().pay(activity, customInfo, amount, listener);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlatformState.getInstance().onDestory();
	}

}
