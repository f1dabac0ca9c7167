/*
 * Static helpers for the shell. They send the user back to login with a kick-off extra, format and
 * trim timestamps, strip a trailing slash from a login URL, and encrypt a password under a key
 * taken from the user name. The methods are independent and share no state.
 */
package com.dornemex.emp.commons;

import android.content.Context;
import android.content.Intent;

import com.dornemex.emp.shell.ui.ShellLoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shell Utils
 */
public final class ShellUtils {

    /**
     * Returns to the login screen, flagging that the session was kicked off.
     */
    public static void kickOffToLoginShellActivity(Context ctx) {
        Intent intent = new Intent();
        intent.putExtra(ShellConstants.KICK_OFF_FLAG, true);
        // CLEAR_TOP removes any activities above an existing login screen in the task rather than
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(ctx, ShellLoginActivity.class);
        ctx.startActivity(intent);
    }
    /**
     * 
     * @return current time  Format: yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime(){
        // A new formatter is made on each call, since SimpleDateFormat is not safe to share across
        // threads.
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormate.format(new Date(System.currentTimeMillis()));
    }
    
    public static String loginURLParse(String url) {
         int length = url.length();
        if (length < 1)
            return "";
        // Only one trailing slash is dropped, so "a//" becomes "a/".
        if (url.charAt(length - 1) == '/')
            return url.substring(0, length - 1);
        return url;

    }
   
    /**
     * @param time: Format: yyyy-MM-dd HH:mm:ss
     * @return : Format: yyyy-MM-dd HH:mm
     */
    public static String getRidOfMSFromTime(String time){
        if(time != null && !time.equals("")) {
            // Cuts at the last colon, so "12:30:45" becomes "12:30".
            int lastIndex = time.lastIndexOf(":");
            time = time.substring(0, lastIndex);
        }
        return time;
    }
    
    public static String encodeLoginInfo(String userName,String password){
        String result = "";
        byte[] keybts = new byte[8];
        try {
            byte[] utfBytes = userName.getBytes("UTF-8");
            // The key is the first eight UTF-8 bytes of the user name, zero-padded: "bob" gives b,
            // o, b and then five zero bytes.
            if (utfBytes.length < 8) {
                System.arraycopy(utfBytes, 0, keybts, 0, utfBytes.length);
                for (int i = utfBytes.length; i < 8; i++)
                    keybts[i] = 0;

            } else {
                System.arraycopy(utfBytes, 0, keybts, 0, 8);
            }

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKey desKey = new SecretKeySpec(keybts, "DES");

            // The same eight bytes serve as the CBC initialisation vector.
            IvParameterSpec iv = new IvParameterSpec(keybts);

            cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);

            byte[] enryptBts = cipher.doFinal(password.getBytes("UTF-8"));
            result = Base64.encode(enryptBts);
        } catch (Exception e) {
            // Any failure leaves the result as the empty string set above.
            e.printStackTrace();
        }
        return result;
    }
}
