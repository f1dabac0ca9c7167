/*
 * Keeps each customer's logo as one file in the app data directory, named customer number,
 * underscore, update time, then ".logo". startTask sends the update time taken from the existing
 * file name to the server. When the reply carries a Base64 logo, writeLogo decodes and stores it,
 * replacing that customer's older files. readLogo and getLogoName find the file by listing the
 * directory for names that start with the customer number plus an underscore.
 * ShellContextParamsModule must already have set the data directory and the current customer
 * number.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import android.util.Base64;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.utils.StringUtils;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.net.message.mcloud.CustomerLogoDownloadRequest;
import com.dornemex.emp.net.message.mcloud.CustomerLogoDownloadResponse;
import com.dornemex.emp.shell.ui.support.CommonsFileFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对应客户LOGO获取模块
 */
public class ShellLogoModule {
	public static final String LOGO_NAME_SUFFIX = ".logo";
	public static final String TAG = "ShellLogoModule";
	
	private static ShellLogoModule instance = new ShellLogoModule();
	private ShellLogoModule(){};
	/**
	 * Captured once when the class loads; this works because ShellContextParamsModule always
	 * returns the same instance.
	 */
	private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
	
	
	/**
	 * Ignores the context and returns the shared instance.
	 */
	public ShellLogoModule initContext(Context context){
		return instance;
	}
	public static ShellLogoModule getInstance(){
		return instance;
	}
	
	public void startTask(){
		
		final String cust3gNo = shellContext.getCurCust3gNo();
		String lastUpdateTime = getLogoName(cust3gNo);
		CustomerLogoDownloadRequest req = new CustomerLogoDownloadRequest();
		req.setCust3gNo(cust3gNo);
		// With no stored logo, getLogoName gives null or ""; both are sent as "". A file named
		// 1234_5678.logo sends 5678.
		req.setLastUpdateTime(lastUpdateTime==null ? "" : lastUpdateTime);
		
		NetInterface.doSimpleHttpRemoter(req, new CustomerLogoDownloadResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response obj) {
				// A response that is not ok is dropped, and an empty logo leaves the current file
				// in place.
				if(obj.isOk()){
					CustomerLogoDownloadResponse resp = (CustomerLogoDownloadResponse)obj;
					try {
						if(!StringUtils.isStickBlank(resp.getLogo())){
							writeLogo(Base64.decode(resp.getLogo(), Base64.DEFAULT), resp.getUpdateTime());
						}
					} catch (Exception e) {
						Log.e(TAG, "LOGO保存失败,原因：" + e.getMessage());
					} 
				}
				
			}
		});
	}
	
	
	
	/**
	 * 将客户图片数据写进本地
	 * 
	 * @param datas
	 * @param lastUpdateTime
	 */
	public synchronized void writeLogo(byte[] datas, String lastUpdateTime) {
		 OutputStream outputStream = null;
		try {
			//cust3gNo_lastUpdateTime.logo
			String fileName = shellContext.getCurCust3gNo() + "_" + lastUpdateTime + LOGO_NAME_SUFFIX;
			String baseDir = shellContext.getAppDataDir();
			File f = new File(baseDir + File.separator + fileName);
			String basePath = new File(String.valueOf(baseDir)).getCanonicalPath();
			// Canonical paths are compared, so a name that resolves outside the data directory is
			// rejected before anything is deleted or written.
			if (!f.getCanonicalPath().startsWith(basePath + File.separator)) {
				throw new IOException("LOGO文件路径无效：" + fileName);
			}
			// Every file matching the customer prefix is removed first, so only the new logo
			// remains afterwards.
			for (File old : new File(baseDir).listFiles(new CommonsFileFilter(shellContext.getCurCust3gNo() + "_"))) {
				old.delete();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
			outputStream = new FileOutputStream(f);
			outputStream.write(datas);
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		
	}
	
	
	/**
	 * 读取客户图片数据,本地不存在时返回null
	 * 
	 * @param cust3gNo
	 */
	public synchronized Bitmap readLogo(String cust3gNo) {
		if(StringUtils.isStickBlank(cust3gNo)){
			return null;
		}
		
		try{
		    File fDir = new File(shellContext.getAppDataDir());
			File [] fa = fDir.listFiles(new CommonsFileFilter(cust3gNo+"_"));
			// A null listing throws here, and the catch below then returns null.
			if(fa.length == 0){
				return null;
			}
			// When several files match, the first in listing order is used. decodeFile returns
			// null if the bytes are not a decodable image.
			return BitmapFactory.decodeFile(fa[0].getAbsolutePath());
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}
	
	

	public synchronized String getLogoName(String cust3gNo){
		if(StringUtils.isStickBlank(cust3gNo)){
			return null;
		}
		
		String fileName = null;
		String logoDir = shellContext.getAppDataDir();
		File fDir = new File(logoDir);
	    File[] files = fDir.listFiles(new CommonsFileFilter(cust3gNo + "_"));
	    if(files == null){
	    	return null;
	    }
		if(files.length!=0){
			File f = files[0];
		    fileName = f.getName();
		}
		
		// A customer with files listed but no match gets "" rather than null, because
		// parseLogoTime returns "" for a null name.
		return parseLogoTime(fileName);
	}
	
	/**
	 * 解析logo时间 
	 * @param fileName
	 * @return
	 */
	public String parseLogoTime(String fileName){
		
		String rst = "";
		if(fileName == null){
			return rst;
		}
		// Takes the first run of digits after an underscore; for example, "1234_5678.logo" gives
		// "5678". No match leaves "".
		Pattern p = Pattern.compile("_(\\d+)");
		Matcher m = p.matcher(fileName);
		if(m.find()){
			//没做日期校验
			rst =  m.group(1);
		}
		return  rst;
	}
	
	
}
