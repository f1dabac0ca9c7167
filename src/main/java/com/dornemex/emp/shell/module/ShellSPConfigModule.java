/*
 * Caches per-customer login details from a private SharedPreferences file in memory, keyed by
 * customer number, and remembers the last customer who logged in. Each field uses a key made of
 * the field name followed by the customer number, such as "userName1234". load reads the last
 * customer number and caches that customer only; other customers enter the cache only through a
 * setter. Each setter commits to disk first and updates the cache only when the commit succeeds.
 * initContext must be called before anything that touches preferences.
 */
package com.dornemex.emp.shell.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dravevex.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ShellContext中,缓存本地SharedPreference的组件.
 * 比如登陆客户的用户密码,及最近一次登陆的客户编码. APK登陆的时候,默认显示最近一次登陆用户的信息.
 *
 */
public class ShellSPConfigModule {

	public static final String EMP_SHELL_SP_KEY = "EMP_SHELL_SP_KEY";

	private static ShellSPConfigModule instance = new ShellSPConfigModule();

	private ShellSPConfigModule() {
	}

	public static ShellSPConfigModule getInstance() {
		return instance;
	}
	
	/**
	 * The key is the prefix followed by custNo, the same scheme the setters use. Values written
	 * this way are not cached.
	 */
	public boolean putInt(String custNo,String prefix,int value){
		return prepare().putInt(prefix+custNo, value).commit();
	}
	
	public boolean putString(String custNo,String prefix,String value){
		return prepare().putString(prefix+custNo, value).commit();
	}
	
	public String fetchString(String custNo,String prefix){
		SharedPreferences sp = context.getSharedPreferences(
				EMP_SHELL_SP_KEY, Context.MODE_PRIVATE);
		// A missing key gives "" rather than null; fectchInt gives 0.
		return sp.getString(prefix+custNo, "");
	}
	
	public int fectchInt(String custNo,String prefix){
		SharedPreferences sp = context.getSharedPreferences(
				EMP_SHELL_SP_KEY, Context.MODE_PRIVATE);
		return sp.getInt(prefix+custNo, 0);
	}
	
	//清除指定用户编码相关的sharedpreference信息
	public void cleanSP(String custNo){
		SharedPreferences sp = context.getSharedPreferences(EMP_SHELL_SP_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// These prefixes match the keys used by the setters and loadCustSP. Values stored through
		// putInt or putString under other prefixes are left alone.
		String[] spElements = {"cust3gNo","customerName","serverUrl","userName","password","security"};
		for(String spElement : spElements){
			editor.remove(spElement + custNo);
		}
		editor.commit();
		// latestCust3gNo is not changed, so for that customer getLatestCustSP returns null until
		// the entry is loaded or set again.
		spMapper.remove(custNo);
	}
	
	
	
	/**
	 * Holds only customers loaded at startup or written through a setter. The getters below return
	 * null for any other customer, even when preferences hold data for it.
	 */
	private Map<String, CustSP> spMapper = new HashMap<String, CustSP>();

	public static class CustSP {
		public String cust3gNo;
		public String customerName;
		public String serverUrl;
		public String userName;
		public String password;
		public int security;
	}

	private CustSP loadCustSP(SharedPreferences sp, String cust3gNo) {
		CustSP rst = new CustSP();

		// Absent keys become 0 or "", so a loaded entry never has null fields, unlike one created
		// by ensure.
		rst.security = sp.getInt("security" + cust3gNo, 0);
		rst.cust3gNo = sp.getString("cust3gNo" + cust3gNo, "");
		rst.customerName = sp.getString("customerName" + cust3gNo, "");
		rst.serverUrl = sp.getString("serverUrl" + cust3gNo, "");
		rst.userName = sp.getString("userName" + cust3gNo, "");
		rst.password = sp.getString("password" + cust3gNo, "");
		spMapper.put(cust3gNo, rst);

		return rst;
	}

	public CustSP getCustSP(String cust3gNo) {
		return spMapper.get(cust3gNo);
	}
	
	public CustSP getLatestCustSP(){
		// Before load, latestCust3gNo is null; HashMap accepts a null key, so this returns null.
		return spMapper.get(this.getLastCust3gNo());
	}
	
	public boolean isLatestCustExisted(){
		return getLatestCustSP() != null;
	}

	private Context context;

	public ShellSPConfigModule initContext(Context context) {
		this.context = context;
		return this;
	}

	private String latestCust3gNo;

	public String getLastCust3gNo() {
		return latestCust3gNo;
	}

	public void setLastCust3gNo(String cust3gNo) {
		// The number is cached only after the commit succeeds. An empty string stored here makes
		// the next load skip restoring any customer.
		if (prepare().putString("latestCust3gNo", cust3gNo).commit()) {
			this.latestCust3gNo = cust3gNo;
		}
	}

	// 启动,读取SP配置信息
	public void load() {
		SharedPreferences sp = context.getSharedPreferences(EMP_SHELL_SP_KEY,
				Context.MODE_PRIVATE);
		// 先读取最近一次登陆用户客户信息,供缺省显示用户使用
		this.latestCust3gNo = sp.getString("latestCust3gNo", "");
		if (!StringUtils.isStickBlank(latestCust3gNo)) {
			loadCustSP(sp, latestCust3gNo);
		}

	}

	/**
	 * Each call opens a new editor, so every setter commits its single key on its own.
	 */
	private SharedPreferences.Editor prepare() {
		SharedPreferences sp = context.getSharedPreferences(EMP_SHELL_SP_KEY,
				Context.MODE_PRIVATE);
		return sp.edit();
	}

	public String getServerUrl(String cust3gNo) {
		CustSP sp = spMapper.get(cust3gNo);
		return sp == null ? null : sp.serverUrl;
	}

	public void setServerUrl(String cust3gNo, String serverUrl) {
		if (prepare().putString("serverUrl" + cust3gNo, serverUrl).commit()) {
			CustSP spv = ensure(cust3gNo);
			spv.serverUrl = serverUrl;
		}
	}
	
	public int getSecurity(String cust3gNo) {
        CustSP sp = spMapper.get(cust3gNo);
        return sp == null ? 0 : sp.security;
    }

    public void setSecurity(String cust3gNo, int security) {
        if (prepare().putInt("security" + cust3gNo, security).commit()) {
            CustSP spv = ensure(cust3gNo);
            spv.security = security;
        }
    }

	public String getCustomerName(String cust3gNo) {
		CustSP sp = spMapper.get(cust3gNo);
		return sp == null ? null : sp.customerName;
	}

	public void setCustomerName(String cust3gNo, String customerName) {
		if (prepare().putString("customerName" + cust3gNo, customerName)
				.commit()) {
			CustSP spv = ensure(cust3gNo);
			spv.customerName = customerName;
		}
	}

	public String getPassword(String cust3gNo) {
		CustSP sp = spMapper.get(cust3gNo);
		return sp == null ? null : sp.password;
	}

	public void setPassword(String cust3gNo, String password) {
		if (prepare().putString("password" + cust3gNo, password).commit()) {
			CustSP spv = ensure(cust3gNo);
			spv.password = password;
		}
	}

	public String getUserName(String cust3gNo) {
		CustSP sp = spMapper.get(cust3gNo);
		return sp == null ? null : sp.userName;
	}

	public void setUserName(String cust3gNo, String userName) {
		if (prepare().putString("userName" + cust3gNo, userName).commit()) {
			CustSP spv = ensure(cust3gNo);
			spv.userName = userName;
		}
	}

	public String getCust3gNo(String cust3gNo) {
		CustSP sp = spMapper.get(cust3gNo);
		return sp == null ? null : sp.cust3gNo;
	}

	public void setCust3gNo(String cust3gNo) {
		// The number is stored under a key that also ends with it, so "cust3gNo1234" holds "1234".
		if (prepare().putString("cust3gNo" + cust3gNo, cust3gNo).commit()) {
			CustSP spv = ensure(cust3gNo);
			spv.cust3gNo = cust3gNo;
		}
	}

	/**
	 * A new entry has only cust3gNo set; the other strings stay null and security stays 0 until
	 * their setters run.
	 */
	private CustSP ensure(String cust3gNo) {
		CustSP spv = spMapper.get(cust3gNo);
		if (spv == null) {
			spv = new CustSP();
			spv.cust3gNo = cust3gNo;
			spMapper.put(cust3gNo, spv);
		}
		return spv;
	}

	/**
	 * 获取APK版本号
	 * 
	 * @return
	 */
	public String getVersionName(Activity ctx) throws Exception {
		PackageManager manager = ctx.getPackageManager();
		// Flag 0 asks for no extra package details; an unknown package name throws
		// NameNotFoundException to the caller.
		PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
		return info.versionName;
	}
}
