/*
 * Runs the settings screen. It shows an organisation label taken from the BaseContext area and
 * company maps, the app version name, and the message retention days stored in SharedPreferences.
 * The back button accepts only 1 to 180 days; it saves the value, opens MianView and finishes. Any
 * other value shows a toast and clears the field. Logout asks for confirmation, then runs
 * handleLogoff and opens ShellLoginActivity. The background image is chosen from the screen size
 * and released in onDestroy. The inner popup offers the same logoff path without a dialog.
 */
package com.dornemex.fdc.bi.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.emp.shell.ui.ShellLoginActivity;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.main.ui.MianView;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.search.model.ProjectByOrg;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Setting extends Activity {
	public ImageView setting_but_return;// 返回按钮
	public Button setting_but_logout;// 注销按钮
	public EditText setting_etxt_time;
	private SelectPicPopupWindow menuWindow;
	private String day;
	private String str_prompt = "请填写天数!";
	List<ProjectByOrg> hisPros = new ArrayList<ProjectByOrg>();
	private static final String idSplinTxt = "gXCz";
	private static final String splinTxt = ":::";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settingview);

		// 设置用户类型
		TextView txtV = (TextView) findViewById(R.id.user_area_txt);
		// Both maps are read through raw casts. areaOrg must be non-null before size() is called.
		Map areaOrg = (Map) BaseContext.getInstance().get("areaMap");
		Map companyOrg = (Map) BaseContext.getInstance().get("companyMap");
		// The label is changed only when there is exactly one area. With one company under that
		// area it shows the company name, with none it is cleared, and with several it shows the
		// area name.
		if (areaOrg.size() == 1) {
			OrgList area = (OrgList) (areaOrg.values()).iterator().next();
			List<OrgList> coms = (List<OrgList>) companyOrg.get(area
					.getOrgId());
			if (coms.size() == 0) {
				txtV.setText(null);
			} else if (coms.size() == 1) {
				OrgList com = coms.get(0);
				txtV.setText(com.getOrgName());

			} else {
				txtV.setText(area.getOrgName());
			}
		}
		// 设置版本号
		TextView versionT = (TextView) findViewById(R.id.version_txt);
		versionT.setText(getVersion());

		final SharedPreferences sp = this.getSharedPreferences("MSG_SAVE_DAYS",
				Activity.MODE_PRIVATE);
		// The preferences file and its key share the same name. "30" is shown until a value has
		// been saved.
		final String proDes = sp.getString("MSG_SAVE_DAYS", "30");
		setting_etxt_time = (EditText) findViewById(R.id.setting_etxt_time);

		setting_etxt_time.setText(proDes);

		setting_but_return = (ImageView) findViewById(R.id.setting_btn_return);
		setting_but_logout = (Button) findViewById(R.id.setting_but_logout);

		// 返回按钮
		setting_but_return.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setting_but_return
							.setImageResource(R.drawable.btn_back_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setting_but_return
							.setImageResource(R.drawable.btn_back);
					// This local shadows the day field, and the raw text is what gets stored.
					String day = setting_etxt_time.getText().toString();
					int intDay;
					try {
						// Tracing values: "abc" parses as 0 and is rejected, "200" is out of range
						// and rejected, and "045" parses as 45, so it passes and is saved as the
						// string "045".
						intDay = Integer.parseInt(day);
					} catch (NumberFormatException e) {
						// 非数字按无效天数处理
						intDay = 0;
					}
					if (intDay >= 1 && intDay <= 180) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("MSG_SAVE_DAYS", day);
						// commit() writes synchronously, so the value is persisted before MianView
						// starts.
						editor.commit();

						Intent in = new Intent(Setting.this, MianView.class);

						startActivity(in);
						// Finishing removes the settings screen from the back stack.
						finish();
					} else {
						Toast.makeText(Setting.this, "你输入的天数不为1-180天,请重新输入!",
								Toast.LENGTH_SHORT).show();
						setting_etxt_time.setText("");
					}
				}
				return true;
			}
		});

		setting_but_logout.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Setting.this).setTitle("注销")
						.setMessage("你确定要注销吗?")
						.setPositiveButton("注销", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Caches are cleared before the login screen starts.
								handleLogoff();
								// 跳转到登录界面
								Intent in = new Intent(Setting.this,
										ShellLoginActivity.class);
								startActivity(in);
								// 关闭本窗口
								finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		// 设置背景
		/*
		 * 屏幕分辨率,不同的分辨率使用不同的背景图
		 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heith = dm.heightPixels;
		// The small background is used only when both sizes are below 720x1280. For example,
		// 480x800 gets bg, while 540x1280 fails the height test and gets bg_1280x720.
		if (width < 720 && heith < 1280) {
			UIHelper.setBackground(this, R.id.setting_add_memu,
					com.dornemex.emp.shell.R.drawable.bg);
		} else {
			UIHelper.setBackground(this, R.id.setting_add_memu,
					R.drawable.bg_1280x720);
		}
	}

	/**
	 * Resets the org-data flag to its initial value and clears the BaseContext cache. It also
	 * marks MianView's project list for re-initialisation and sets the stored password for the
	 * current customer number to null.
	 */
	private void handleLogoff() {
		// 清除缓存
		BaseContext.ORG_DATA_FLAG = BaseContext.ORG_DATA_INIT;
		BaseContext.getInstance().clearCacheWhenLogOut();
		// 下次重新初始化所选项目列表
		MianView.hasInitForPro = false;
		ShellSPConfigModule shellSP = ShellSPConfigModule.getInstance();
		ShellContextParamsModule shellContext = ShellContextParamsModule
				.getInstance();
		String curCust3gNo = shellContext.getCurCust3gNo();
		shellSP.setPassword(curCust3gNo, null);
	}

	@Override
	protected void onDestroy() {
		// Releases the background set in onCreate before the activity is torn down.
		UIHelper.destoryBackground(this, R.id.setting_add_memu);
		super.onDestroy();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// Stays null if the package lookup fails, so the version TextView then gets null text.
		String versionName = null;
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(getApplication()
					.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * This is a non-static inner class, so its listeners can call the enclosing activity's
	 * handleLogoff, startActivity and finish.
	 */
	class SelectPicPopupWindow extends PopupWindow {
		private View mMenuView;
		private Button zhuxiao;
		private Button cancelBtn;

		@SuppressWarnings("deprecation")
		public SelectPicPopupWindow(Activity context) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.add_menu_setting, null);
			zhuxiao = (Button) mMenuView.findViewById(R.id.setting_zhuxiao);
			cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
			// 取消按钮
			cancelBtn.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						cancelBtn
								.setBackgroundResource(R.drawable.shape_pop_close_down);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						cancelBtn
								.setBackgroundResource(R.drawable.shape_pop_close);

						// 销毁弹出框
						dismiss();
					}
					return true;
				}
			});
			// On release, this runs the same logoff, login-screen and finish sequence as the
			// dialog's positive button, but without any confirmation.
			zhuxiao.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						zhuxiao.setBackgroundResource(R.drawable.setting_shape_pop_zhuxiao_down);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						zhuxiao.setBackgroundResource(R.drawable.setting_shape_pop_zhuxiao);
						handleLogoff();// 注销
						// 跳转到登录界面
						Intent in = new Intent(Setting.this,
								ShellLoginActivity.class);
						startActivity(in);
						// 关闭本窗口
						finish();
					}
					return true;
				}

			});
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A release above the add_memu_name view dismisses the popup, using the same
					// coordinate comparison as the search popup.
					int height = mMenuView.findViewById(R.id.add_memu_name)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		}

	}

}
