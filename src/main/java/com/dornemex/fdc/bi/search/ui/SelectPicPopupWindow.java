/*
 * Builds a full-width, focusable popup menu that shows up to five projects as buttons. Each button
 * is labelled with its project name, minus any leading city name. Releasing a project button opens
 * that project through UIHelper.intentToProActivity with the project's id, trimmed name, org id
 * and nation, and then dismisses the popup. The cancel button also dismisses it, as does a release
 * above the add_memu_name view.
 */
package com.dornemex.fdc.bi.search.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dornemex.fdc.bi.search.model.ProjectByOrg;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {
	private Button addNewBtn;
	private Button importBtn;
	/**
	 * Slot i pairs with btnIds[i]. Slots beyond the number of projects stay null.
	 */
	Button[] btns = new Button[5]; // 初始化时按照最大5个来初始化
	private View mMenuView;
	private Button cancelBtn;
	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(final Activity context, String cityName,
			List<ProjectByOrg> rePros) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so its root layout params are unused. Width
		// and height are set on the window below instead.
		mMenuView = inflater.inflate(R.layout.add_menu_search, null);

		int[] btnIds = new int[] { R.id.memu_1, R.id.memu_2, R.id.memu_3,
				R.id.memu_4, R.id.memu_5 };
		// The loop stops at whichever limit is smaller. For example, with 3 projects it fills
		// slots 0 to 2 and leaves memu_4 and memu_5 as they are in the layout.
		for (int i = 0; i < btns.length && i < rePros.size(); i++) {
			btns[i] = (Button) mMenuView.findViewById(btnIds[i]);
			btns[i].setVisibility(View.VISIBLE);
			final ProjectByOrg pro = rePros.get(i);
			String proName = pro.getProjectName();
			// 去掉项目名前面的城市名
			if (proName.startsWith(cityName)) {
				// For example, a city "Wuhan" and a project "WuhanEast" give the label "East".
				proName = proName.substring(cityName.length());
			}
			final String proName2 = proName;
			btns[i].setText(proName2);
			// The index is copied into a final local so each listener styles its own button.
			final int dex = i;
			btns[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.shape_pop_pro_down);
						btns[dex].setTextColor(Color.WHITE);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.shape_pop_pro);
						btns[dex].setTextColor(Color.WHITE);
						UIHelper.intentToProActivity(context, pro.getProjectId(),
								proName2, pro.getOrgId(), pro.getNation());
						// 销毁弹出框
						dismiss();
					}
					// Returning true consumes the whole gesture, so no click handling runs on
					// these buttons.
					return true;
				}
			});
		}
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

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);

		// 监听窗口点击消失
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// event.getY() is relative to mMenuView, as is getTop(), so a release above the
				// add_memu_name view counts as a tap outside the menu.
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
