/*
 * Gives shell activities a shared back-key exit confirmation and a "switch user" options item. The
 * logic lives in static helpers that take the activity, so an activity that cannot extend this
 * class can call them from its own overrides. The abstract class wires those helpers into
 * dispatchKeyEvent and the options-menu callbacks.
 */
package com.dornemex.emp.shell.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dornemex.emp.net.HttpRemoter;
import com.dornemex.emp.shell.ui.support.ShellDialogUtils;

public abstract class NativeShellActivity extends Activity {

	private static final int SWITCH_USER_MENU_ITEM = Integer.MAX_VALUE;
	
	public static boolean setupDispathKeyEvent(final Activity ctx, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Both the down and up events of the back key are consumed by returning true, but the
			// dialog is shown only on ACTION_DOWN, so it appears once per press and the default
			// back handling never runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				
				ShellDialogUtils.showExitConfirmDialog(ctx, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("exit_signal", true);
						
						// The caller that started this activity receives RESULT_OK with
						// exit_signal=true.
						ctx.setResult(Activity.RESULT_OK, intent);
						ctx.finish();
					}
				});
			}
			return true;
		}
		return false;
	}
	
	public static boolean setupOnOptionsItemSelected(Activity ctx, MenuItem item) {
		boolean r = false;
		// Matches only the item added by setupOnCreateOptionsMenu with id Integer.MAX_VALUE.
		if (item.getItemId() == SWITCH_USER_MENU_ITEM) {
			HttpRemoter.resetRemoter();
			// kill自己
			ctx.finish();
			r = true;
		}
		
		return r;
	}
	
	public static void setupOnCreateOptionsMenu(Activity ctx, Menu menu) {
		menu.add(0, SWITCH_USER_MENU_ITEM, 0, "切换用户");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return setupDispathKeyEvent(this, event) ? true : super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		setupOnOptionsItemSelected(this, item);
		// Always reports the item as handled, even when it is not the switch-user item.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		setupOnCreateOptionsMenu(this, menu);
		return true;
	}

}
