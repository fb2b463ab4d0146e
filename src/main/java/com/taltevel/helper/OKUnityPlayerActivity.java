/*
 * Unity NativeActivity subclass that shuts down a duplicate launch. When the launch intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, onCreate marks the instance and finishes it at once. Every
 * lifecycle override calls the superclass first and adds a log line only for such a marked
 * instance.
 */
package com.taltevel.helper;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;

import com.taltevel.helper.utils.Logger;

public class OKUnityPlayerActivity extends NativeActivity {

	/**
	 * Set only in onCreate and never cleared, so it stays true for the whole life of a finished
	 * duplicate.
	 */
	public boolean mRepeatCreate = false;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		int flag = getIntent().getFlags();
			
		// Tests one bit of the launch flags; other flags set alongside it do not change the
		// outcome.
		if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Logger.i("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			// finish() runs after super.onCreate, so the platform still calls onDestroy, which
			// then logs this instance as a repeat.
			finish();
			
		} else {
			Logger.d("OKUnityPlayerActivity  onCreate !");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mRepeatCreate) {
			Logger.i("onStart is repeat activity!");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mRepeatCreate) {
			Logger.i("onRestart is repeat activity!");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRepeatCreate) {
			Logger.i("onStop is repeat activity!");
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mRepeatCreate) {
			Logger.i("onNewIntent is repeat activity!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Logger.i("onActivityResult is repeat activity!");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mRepeatCreate) {
			Logger.i("onResume is repeat activity!");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRepeatCreate) {
			Logger.i("onPause is repeat activity!");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRepeatCreate) {
			Logger.i("onDestroy is repeat activity!");
		}
	}

}
