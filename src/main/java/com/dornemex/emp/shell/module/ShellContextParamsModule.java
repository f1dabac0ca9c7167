/*
 * Holds the shell's runtime state in one shared instance: a free-form key/value map, the current
 * customer's login details, the single sign-on token, and settings read from manifest meta-data.
 * initContext must come first, because it stores the Context that loadAppMetaData uses and sets
 * the device id. load then reads the meta-data and builds the per-client data directory from
 * AppClientID, creating it if missing. copyShellSP copies the last-logged-in customer's details
 * from ShellSPConfigModule, so that module must already be loaded.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dravevex.utils.AndroidUtils;
import com.dornemex.emp.commons.ShellConstants;
import com.dornemex.emp.net.HttpRemoter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * ShellContext中保存系统各类变量信息的模块.
 * <pre>
 * 具体包括
 * 1类: 基础参数, 即dynamicaParamsMapper包含的所有参数.
 * 
 * 2类: 基础数据, 需要感知各类业务功能才有效的变量.
 * 
 * 3类: 当前各状态量据, apk一次部署运行中保存当前用户选择、输入相关,针对业务功能的变量数据.
 * 
 * 4类: 配置参数,即apk打包时配置的meta-data参数信息,
 *     目前只提供读取这些数据的方法
 * </pre>
 *
 */
public class ShellContextParamsModule {
	
	/**
	 * 动态的使用的不需要持久化的参数数据
	 */
	private Map<String, Object> dynamicaParamsMapper = new HashMap<String, Object>();
	
	private String ssoToken;
	
	private String deviceID;
	
	public String getDeviceID() {
		return deviceID;
	}
	private ShellContextParamsModule(){
	}
	/**
	 * A new value replaces any earlier one under the same key. The fetch methods cast on read, so
	 * the stored type must match the getter used.
	 */
	public void put(String paramKey, Object paramValue){
		dynamicaParamsMapper.put(paramKey, paramValue);
	}
	
	public String fetchString(String paramKey){
		Object rst = dynamicaParamsMapper.get(paramKey);
		// A value under this key that is not a String throws ClassCastException.
		return rst == null ? null : (String)rst;
	}
	
	public int fecthInt(String paramKey){
		Object rst = dynamicaParamsMapper.get(paramKey);
		// A missing key gives 0; a stored value that is not an Integer throws ClassCastException
		// on the cast.
		return rst == null ? 0 : (Integer) rst;
	}
	public boolean fecthBoolean(String paramKey){
		Object rst = dynamicaParamsMapper.get(paramKey);
		// A missing key gives false.
		return rst == null ? false : (Boolean) rst; 
	}
	
	public Object fetchObject(String paramKey){
		return dynamicaParamsMapper.get(paramKey);
	}
	
	private Context context;
	
	public ShellContextParamsModule initContext(Context context){
		this.context = context;
		// getDeviceID returns null until this runs.
		deviceID = AndroidUtils.System.genFakeDeviceId().toLowerCase();
		return this;
	}
	
	//单点登录的使用的token参数
	public String getSsoToken() {
		return ssoToken;
	}
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}
	
	//星空前台系统当前选中的菜单的url,作为主页
	private String homePage;
	public String getHomePage() {
		return homePage;
	}
	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
	
	//云之家服务器地址
	private String mCloudEndPoint;
	public String getmCloudEndPoint() {
		return mCloudEndPoint;
	}
	public void setmCloudEndPoint(String mCloudEndPoint) {
		this.mCloudEndPoint = mCloudEndPoint;
	}
	
	public boolean load() {
		boolean rst =loadAppMetaData();
		if(!rst){
			return false;
		}
		// The path is the base directory, a separator and the client id; for example, client id
		// 1024 gives the base plus "/1024".
		this.appDataDir = ShellConstants.SHELL_APP_DATA_BASE_DIR + File.separator + appClientID;
		File f = new File(appDataDir);
		if(!f.exists()){
			// mkdirs also creates missing parents. ShellLogoModule writes and lists logo files in
			// this directory.
			f.mkdirs();
		}
		
		return true;
	}
	
	public void copyShellSP(){
		// If ShellSPConfigModule has no cached entry for this number, only curCust3gNo changes and
		// the other current fields keep their earlier values.
		this.curCust3gNo = ShellSPConfigModule.getInstance().getLastCust3gNo();
		ShellSPConfigModule.CustSP custSP =  ShellSPConfigModule.getInstance().getCustSP(curCust3gNo);
		if(custSP!= null){
			this.curCustName = custSP.customerName;
			this.curUserName = custSP.userName;
			this.curPassword = custSP.password;
			this.security = custSP.security;
			this.serverUrl = custSP.serverUrl;
		}
		
	}
	
	public boolean loadAppMetaData(){
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing AppClientID becomes "0", because Bundle.getInt returns 0 for absent keys.
			setAppClientID("" + appInfo.metaData.getInt("AppClientID"));
			
			// A missing LoadRequestType gives 0; missing string keys give null.
			setLoadRequestType(appInfo.metaData.getInt("LoadRequestType"));
			setStartPage(appInfo.metaData.getString("StartPage"));
			setAppActionContext(appInfo.metaData.getString("shell_action_context"));
			
			setmCloudEndPoint(appInfo.metaData.getString("mcloud_endpoint"));
			
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private String appClientID;

	//最近一次登陆的客户编码
	private String curCust3gNo;
	//对应的客户名,用户,密码,服务器地址及security
	private String curCustName;
	private String curUserName;
	private String curPassword;
	private String serverUrl;
	private int security;
	
	public int getSecurity() {
        return security;
    }
	
	public String getStartPage() {
		return startPage;
	}
	public void setStartPage(String startPage) {
		this.startPage = startPage;
	}
	private String startPage;
	private int loadRequestType;
	
	public int getLoadRequestType() {
		return loadRequestType;
	}
	public void setLoadRequestType(int loadRequestType) {
		this.loadRequestType = loadRequestType;
	}
	//应用程序数据存放的根目录
	private String appDataDir;
	public String getAppDataDir() {
		return appDataDir;
	}
	
	/**
	 * Created eagerly, and the constructor is private, so this is the only instance.
	 */
	private static ShellContextParamsModule instance = new ShellContextParamsModule();
	
	public static ShellContextParamsModule getInstance(){
		return instance;
	}
	
	//应用程序默认登陆后跳转的界面
	private String appActionContext;
	public String getAppActionContext() {
		return appActionContext;
	}
	public void setAppActionContext(String appActionContext) {
		this.appActionContext = appActionContext;
	}
	public void setSecurity(int security) {
        this.security = security;
    }
	public String getAppClientID() {
		return appClientID;
	}
	public void setAppClientID(String appClientID) {
		this.appClientID = appClientID;
	}
	public void setCurUserName(String curUserName) {
		this.curUserName = curUserName;
	}
	public String getCurCust3gNo() {
		return curCust3gNo;
	}
	/**
	 * setCurCustNo and setCurCust3gNo write the same field.
	 */
	public void setCurCustNo(String curCustNo) {
		this.curCust3gNo = curCustNo;
	}
	public String getCurCustName() {
		return curCustName;
	}
	
	public void setCurCustName(String curCustName) {
		this.curCustName = curCustName;
	}
	public String getCurUserName() {
		return curUserName;
	}
	public void setCurCust3gNo(String curCust3gNo) {
		this.curCust3gNo = curCust3gNo;
	}
	public String getCurPassword() {
		return curPassword;
	}
	public void setCurPassword(String curPassword) {
		this.curPassword = curPassword;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	/**
	 * Returns a static field of HttpRemoter rather than state kept here, so it reflects whatever
	 * that class last stored.
	 */
	public String getAccessToken(){
		return HttpRemoter.empserverAccessToken;
	}
	
	
	
}
