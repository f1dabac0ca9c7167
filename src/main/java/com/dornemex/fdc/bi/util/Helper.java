/*
 * Static helpers shared across screens: an emptiness test that also treats the text "null" as
 * empty, date re-formatting, removing a child screen from an ActivityGroup, a one-button alert,
 * settings kept in SharedPreferences, and a list of recently viewed projects. The history path
 * runs addHisProject, then MyQueue.toMyQueue to rebuild the saved list, then MyQueue.add, then
 * toString, and the result is written back under PRO_DES in the PRO_HIS preferences. Each entry
 * joins four fields with splinTxt, and idSplinTxt separates whole entries in the stored text.
 * handleNation turns nation code 0 into 1 or 2 by checking a project list held in BaseContext.
 */
package com.dornemex.fdc.bi.util;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.search.model.ProjectByOrg;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Helper {

	/**
	 * Joins the four fields of one history entry; idSplinTxt separates whole entries in the stored
	 * string.
	 */
	public static final String splinTxt = ":::";
	public static final String idSplinTxt = "gXCz";
	public static final String PRO_HIS = "Pro_His";
	public static final String PRO_DES = "PRO_DES";
	

	/**
	 * Non-null strings count as empty when they are zero-length or equal "null" in any letter
	 * case, and collections and maps use their own isEmpty. Null and every other type, e.g.
	 * isEmpty(5), return true.
	 */
	public static boolean isEmpty(Object obj) {
		boolean rl = true;
		if (obj != null) {
			if (obj instanceof String) {
				String s = (String) obj;
				if (!s.toLowerCase().equals("null") && s.length() != 0) {
					rl = false;
				}
			} else if (obj instanceof Collection) {
				Collection c = (Collection) obj;
				rl = c.isEmpty();
			} else if (obj instanceof Map) {
				Map m = (Map) obj;
				rl = m.isEmpty();
			}
		}
		return rl;
	}

	public static String formatStringDate(String dateFormat, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date rDate;
		try {
			// Parsing and then formatting with the same pattern rewrites the text into that
			// pattern's form; if parsing fails, the input comes back unchanged.
			rDate = sdf.parse(date);
			date = sdf.format(rDate);
		} catch (ParseException e) {
		}
		return date;
	}

	public static String formatDateToString(String dateFormat, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(date);
	}
	
	/*
	 * 处理数据
	 */
	public static String processDataString(String str) {
		// Only the exact lowercase text "null" becomes ""; null, "" and all other strings are
		// returned as given.
		if(str!=null && !"".equals(str) && "null".equals(str)) {
			return "";
		} else {
			return str;
		}
	}
	
	/*
	 * 删除tab中的页面
	 */
	public static boolean destroyActivity(ActivityGroup tabParent, String id) {
		boolean rz = true;
		LocalActivityManager mang = tabParent.getLocalActivityManager();
		if (mang != null) {
			mang.destroyActivity(id, false);
			try {
				// After the public destroy call, the manager's private mActivities map and
				// mActivityArray list are edited by reflection so that no record under this id
				// stays behind. Any reflection failure is only printed and the method still
				// returns true; false comes only from a missing manager.
				Field mActivitiesField = LocalActivityManager.class.getDeclaredField("mActivities");
				if (mActivitiesField != null) {
					mActivitiesField.setAccessible(true);
					@SuppressWarnings("unchecked")
					Map<String, Object> mActivities = (Map<String, Object>) mActivitiesField.get(mang);
					if (mActivities != null) {
						mActivities.remove(id);
					}
					Field mActivityArrayField = LocalActivityManager.class.getDeclaredField("mActivityArray");
					if (mActivityArrayField != null) {
						mActivityArrayField.setAccessible(true);
						@SuppressWarnings("unchecked")
						ArrayList<Object> mActivityArray = (ArrayList<Object>) mActivityArrayField.get(mang);
						if (mActivityArray != null) {
							for (Object record : mActivityArray) {
								Field idField = record.getClass().getDeclaredField("id");
								if (idField != null) {
									idField.setAccessible(true);
									String _id = (String) idField.get(record);
									if (id.equals(_id)) {
										mActivityArray.remove(record);
										// Leaving the loop right after the removal stops the
										// for-each iterator from moving on over the list it has
										// just changed.
										break;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			rz = false;
		}
		return rz;
	}

	public static void showAlertDialog(Context context, String info) {
		// Shows the message with a single button whose only action is to dismiss the dialog.
		new AlertDialog.Builder(context).setMessage(info).setPositiveButton(
				"连接错误", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				}).show();
	}
	public static final String ASSIST_SETTING_SP_KEY = "ASSIST_SETTING_SP_KEY";//DEMO: 扩号内为不重复的唯一字符串.
	public static final String SETTING_PROJECT_NAME = "SETTING_PROJECT_NAME";
	public static final String SETTING_PROJECT_GUID = "SETTING_PROJECT_GUID";
	public static final String SETTING_IS_REM_NAME = "SETTING_IS_REM_NAME";//DEMO: 1 或 0
	public static final String SETTING_IS_AUTO_LOGIN = "SETTING_IS_AUTO_LOGIN";//DEMO: 1 或 0
	public static String getCurrentProjectGuid(Context context){
    	SharedPreferences sp = context.getSharedPreferences(ASSIST_SETTING_SP_KEY, Context.MODE_PRIVATE);
    	// Returns "" when no project GUID has been saved.
    	return sp.getString(SETTING_PROJECT_GUID,"");
    }
	public static Map getSetting(Context context){
		Map setting = new HashMap();
		SharedPreferences sp = context.getSharedPreferences(ASSIST_SETTING_SP_KEY, Context.MODE_PRIVATE);
		sp.getString(SETTING_IS_REM_NAME, "0");
		sp.getString(SETTING_IS_AUTO_LOGIN, "0");
		return setting;
	}
	public static void saveSetting(Context context, Map map){
		SharedPreferences sp = context.getSharedPreferences(ASSIST_SETTING_SP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.commit();
	}
	
	/*
	 * 添加最近浏览
	 */
	public static void addHisProject(
			Activity ac, String id, String name, String orgID, int nation) {
		// Entries without an id or a name are not recorded.
		if (isEmpty(id)){
			return;
		}
		if (isEmpty(name)){
			return;
		}
		
		SharedPreferences sp = ac.getSharedPreferences(PRO_HIS, Context.MODE_PRIVATE);
		String oldDes = sp.getString(PRO_DES, "");
		MyQueue rq= MyQueue.toMyQueue(oldDes);
		// Example: id "p1", name "A", orgID "o2" and nation 1 give "p1:::A:::o2:::1".
		String m = id + splinTxt + name + splinTxt + orgID + splinTxt + nation;
		rq.add(m);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(PRO_DES, rq.toString());
		editor.commit();
	}
	
	public static int handleNation(int nation, String proId) {
		// Only a non-empty proId with nation 0 is resolved: it returns 2 when the id is in the
		// "allForeignPros" list from BaseContext, otherwise 1. Every other input returns nation
		// unchanged.
		if(!isEmpty(proId) && nation == 0) {
			List<ProjectByOrg> list = (List<ProjectByOrg>) BaseContext.getInstance().get("allForeignPros");
			for(int i=0;i<list.size();i++) {
				ProjectByOrg item = list.get(i);
				if(item.getProjectId().equals(proId)) {
					nation = 2;
					return nation;
				}
			}
			nation = 1;
		}
		return nation;
	}
	
	/*
	 * 记录最近浏览过的项目
	 */
	private static class MyQueue {
		private static final int max = 30;
		/**
		 * Insertion-ordered set, so the first element is the oldest; re-adding an existing entry
		 * neither duplicates it nor moves it to the end.
		 */
		private Set ls = new LinkedHashSet();

		public void add(String s) {
			if (isEmpty(s)) {
				return;
			}
			ls.add(s);
			// Holds the history at no more than 30 entries by dropping the oldest (first) one as
			// soon as the 31st arrives.
			if (ls.size() > max) {
				String rm = null;
				Iterator i = ls.iterator();
				if (i.hasNext()) {
					rm = (String) i.next();
				}
				ls.remove(rm);
			}
		}

		public static MyQueue toMyQueue(String s) {
			MyQueue rq = new MyQueue();
			// The stored text starts with a separator because toString puts one before every
			// entry, so the first split piece is empty and isEmpty skips it. add trims the rebuilt
			// list to max.
			String[] ms = s.split(idSplinTxt);
			for (int i = 0; i < ms.length; i++) {
				if (!isEmpty(ms[i])) {
					rq.add(ms[i]);
				}
			}
			return rq;
		}

		@Override
		public String toString() {
			// Example: entries a and b become idSplinTxt + "a" + idSplinTxt + "b", which toMyQueue
			// splits back into a and b in the same order.
			StringBuffer sb = new StringBuffer();
			Iterator itor = ls.iterator();
			while (itor.hasNext()) {
				sb.append(idSplinTxt);
				sb.append(itor.next());
			}
			return sb.toString();
		}

	}
}
