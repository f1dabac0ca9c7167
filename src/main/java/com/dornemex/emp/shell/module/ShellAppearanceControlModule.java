/*
 * Reads demo-login and default-customer settings from the app's manifest meta-data into one shared
 * instance, then answers whether given credentials match the demo account. A caller must call
 * initContext before load or loadAppMetaData, since both reach the package manager through that
 * stored Context. Until loading, every field keeps its declared default: no demo button, customer
 * search on, all strings null. The setters let other code override any value after loading.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShellAppearanceControlModule {
	
	/**
	 * One shared instance: getInstance returns it, and initContext returns this same object so
	 * calls can be chained.
	 */
	public static ShellAppearanceControlModule modular = new ShellAppearanceControlModule();
	
	private Context context;
	public static ShellAppearanceControlModule getInstance(){
		return modular;
	}
	
	public ShellAppearanceControlModule initContext(Context context){
		this.context = context;
		return this;
	}
	
	/**
	 * All three stored values must be non-null and equal to the inputs, so before loading cust3gNo
	 * is null and the result is always false.
	 */
	public boolean isDemoMode(String curCustNo, String curUserName, String curPassword){
		return cust3gNo != null && cust3gNo.equals(curCustNo)
					&& userName != null && userName.equals(curUserName) 
					&& password != null && password.equals(curPassword);
	}
	

	public void load(){
	    loadAppMetaData();
	}
	
	public boolean loadAppMetaData(){
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Any value other than "NO" in any letter case, including a missing key, turns the
			// demo button on. NeedSearchCustomer below is compared case-sensitively instead, so
			// "no" there still leaves search on.
			this.needDemo = !"NO".equalsIgnoreCase(appInfo.metaData.getString("HasDemoButton"));
			// Bundle.getInt yields 0 for a missing key, so the number becomes the string "0"
			// rather than null. The same holds for DefaultCustomerNumber.
			this.cust3gNo = "" + appInfo.metaData.getInt("DemoCustomerNumber");
			this.custName = appInfo.metaData.getString("DemoCustomerName");
			this.userName = appInfo.metaData.getString("DemoUserName");
			this.password = appInfo.metaData.getString("DemoPassword");
			
			this.needSearchCustomer = !"NO".equals(appInfo.metaData.getString("NeedSearchCustomer"));
			this.defaultCustomerName = appInfo.metaData.getString("DefaultCustomerName");
			this.defaultCustomerNumber = "" + appInfo.metaData.getInt("DefaultCustomerNumber");
			
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// No field has been changed here, because the lookup throws before the first
			// assignment.
			return false;
		}
	}
	
	//是否需要在欢迎界面输入客户信息
	private boolean needSearchCustomer = true;
	public boolean isNeedSearchCustomer() {
		return needSearchCustomer;
	}
	public void setNeedSearchCustomer(boolean needSearchCustomer) {
		this.needSearchCustomer = needSearchCustomer;
	}
	
	//默认的客户编码,不需要输入客户的时候使用
	private String defaultCustomerNumber;
	public String getDefaultCustomerNumber() {
		return defaultCustomerNumber;
	}
	public void setDefaultCustomerNumber(String defaultCustomerNumber) {
		this.defaultCustomerNumber = defaultCustomerNumber;
	}
	
	//默认的客户名称
	private String defaultCustomerName;
	public String getDefaultCustomerName() {
		return defaultCustomerName;
	}
	public void setDefaultCustomerName(String defaultCustomerName) {
		this.defaultCustomerName = defaultCustomerName;
	}
	
	//是否显示DEMO按钮
	private boolean needDemo = false;
	//DEMO客户的编码、名称、用户、密码
	private String cust3gNo;
	private String custName;
	private String userName;
	private String password;
	
	
	public boolean isNeedDemo() {
		return needDemo;
	}
	public void setNeedDemo(boolean needDemo) {
		this.needDemo = needDemo;
	}
	public String getCustNo() {
		return cust3gNo;
	}
	public void setCustNo(String custNo) {
		this.cust3gNo = custNo;
	}
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
