/*
 * Holds app-wide state in the Application object, plus helpers for key-based string coding, free
 * storage and device ids. The settings are plain fields behind getters and setters, so any
 * component that reaches this Application shares them for the process lifetime. Each coding method
 * reloads the key from the asset "ps" through getPS, splits it on semicolons and XORs the input
 * one character at a time against a key stream that changes as it is used. ddncNum undoes dncNum.
 */
package bz.ddd.engarbdict;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Globals extends Application{

	/**
	 * Defaults to "de" until setcurlang replaces it; the other settings start as empty strings.
	 */
	private String curlang = "de";

	private String data = "";  
	private String showadv = ""; 
	private String regtype = ""; 
	private String dregdur = ""; 
	private String autosavereg = ""; 
	
	
	/**
	 * Static form of getPS for callers with only a Context. It returns the asset's first line, the
	 * empty string if opening or reading throws IOException, or null if the asset is empty.
	 */
	public static String getPSW(Context baseContext) {
		 BufferedReader reader = null;
		 
		 String line ="";
		try {
		        InputStream    fis    = baseContext.getAssets().open("ps");
		        reader = new BufferedReader(new InputStreamReader(fis));

		        line= reader.readLine();
		} catch (IOException e) {
		}
		
		return line;
	}

	/**
	 * The coding methods call this, so the key is read from the asset again on every call.
	 */
	public String getPS() {
		 BufferedReader reader = null;
		 
		 String line ="";
		try {
		        InputStream    fis    = this.getAssets().open("ps");
		        reader = new BufferedReader(new InputStreamReader(fis));

		        line= reader.readLine();
		} catch (IOException e) {
		}
		
		return line;
	}
	
	public String getcurlang() {
		return curlang;
	}

	public void setcurlang(String d) {
		curlang = d;
	}

	public String getData() {
		return data;
	}

	public void setData(String d) {
		data = d;
	}
	
	public String getshowadv() {
		return showadv;
	}

	public void setshowadv(String d) {
		showadv = d;
	}	
	
	public String getregtype() {
		return regtype;
	}

	public void setregtype(String d) {
		regtype = d;
	}
	
	public String getdregdur() {
		return dregdur;
	}

	public void setdregdur(String d) {
		dregdur = d;
	}
	
	public String getautosavereg() {
		return autosavereg;
	}

	public void setautosavereg(String d) {
		autosavereg = d;
	}	
	
	
	/**
	 * XOR undoes itself, so the same call encodes and decodes. Each output character is the input
	 * character XORed with the first character of the current key slot, and the slots are used in
	 * turn across every key element. Null input gives the empty string.
	 */
	public String dnc(String SST) {
	    String nSST="";
	    int passNdx=0;

	    String PWW = this.getPS();
	    String[] passChars = PWW.split(";");
	    int passLen = passChars.length;

	    if (SST != null) {
	      for(int i=0; i < SST.length(); i++){
		      long passChr = (long)passChars[passNdx].charAt(0);
		      
		      nSST += ((char)(passChr ^ (long)SST.charAt(i)));
		      // After use, a slot becomes the decimal text of its code plus 17, wrapping above 255
		      // to code plus 17 minus 256. Its next use reads the first character of that text:
		      // 'A' (65) becomes "82", so next time it gives '8' (56), and 250 becomes "11".
		      if (passChr + 17 > 255)
		        passChars[passNdx] = String.valueOf((passChr + 17 - 255) -1);
		      else
		        passChars[passNdx] = String.valueOf(passChr + 17);
		      passNdx = (passNdx + 1) % passLen;
	      }
	      return nSST;
	    } else {
	      return nSST;
	    }
	}	
	
	/**
	 * Uses the same stream as dnc but writes each XOR result as a decimal number after a ';', so
	 * results 1 and 12 give ";1;12". The slot cycle skips the last key element, so the key needs
	 * at least two elements or the modulo divides by zero.
	 */
	public String dncNum(String SST) {
	    String nSST="";
	    int passNdx=0;

	    String PWW = this.getPS();
	    String[] passChars = PWW.split(";");
	    int passLen =  passChars.length-1;

	    if (SST != null) {
	      for(int i=0; i < SST.length(); i++){
		      long passChr = (long)passChars[passNdx].charAt(0);
		      
		      String fcc = String.valueOf((int)(passChr ^ (long)SST.charAt(i)));
		      nSST += ";" + fcc;
		      if (passChr + 17 > 255)
		        passChars[passNdx] = String.valueOf((passChr + 17 - 255) -1);
		      else
		        passChars[passNdx] = String.valueOf(passChr + 17);
		      passNdx = (passNdx + 1) % passLen;
	      }
	      return nSST;
	    } else {
	      return nSST;
	    }
	}	
	
	
	/**
	 * Reverses dncNum. It trims the input, drops its first character (the leading ';') and turns
	 * each non-blank field into a char. It then XORs those characters with the same shortened key
	 * cycle. A field that is not an integer throws NumberFormatException.
	 */
	public String ddncNum(String SSTInput) {
	    String SSTOutput="";
	    int passNdx=0;

	    String PWW = this.getPS();
	    String[] passChars = PWW.split(";");
	    int passLen = passChars.length-1;

	    if (SSTInput != null) {
	      String FF = "";
	        String[] ffChars =  SSTInput.trim().substring(1).split(";");
	        for(int i=0; i < ffChars.length; i++){
	        	if (ffChars[i] != null && ffChars[i].trim().length() > 0 && ffChars[i].length() > 0){
	        		FF += (char)Integer.parseInt(ffChars[i]);
	        	}
	        }
	  
	      for(int i=0; i < FF.length(); i++){
		      long passChr = (long)passChars[passNdx].charAt(0);
		     SSTOutput += ((char)(passChr ^ (long)FF.charAt(i)));
		      if (passChr + 17 > 255)
		        passChars[passNdx] = String.valueOf((passChr + 17 - 255) -1);
		      else
		        passChars[passNdx] = String.valueOf(passChr + 17);
		      passNdx = (passNdx + 1) % passLen;
	      }
	      return SSTOutput;
	    } else {
	      return SSTOutput;
	    }
	}	
	
	
	
	public static long getAvailableSpaceInBytes() {
	 
	    long availableSpace = -1L;
	 
	    StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
	        .getPath());
	 
	    // Both factors are cast to long before multiplying, so a large volume cannot overflow int.
	    availableSpace = (long) stat.getAvailableBlocks()
	        * (long) stat.getBlockSize();
	 
	    return availableSpace;
	}
	
	public static long getAvailableSpaceInKB() {
		 
	    long availableSpace = -1L;
	 
	    StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
	        .getPath());
	 
	    // Integer division truncates, so less than 1 KB free reports 0; the MB and GB variants
	    // below round down the same way.
	    availableSpace = (long) stat.getAvailableBlocks()
	        * (long) stat.getBlockSize() / 1024;
	 
	    return availableSpace;
	}
	
	public static long getAvailableSpaceInMB() {
		 
	    long availableSpace = -1L;
	 
	    StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
	        .getPath());
	 
	    availableSpace = (long) stat.getAvailableBlocks()
	        * (long) stat.getBlockSize() / 1048576;
	 
	    return availableSpace;
	}
	
	public static long getAvailableSpaceInGB() {
		 
	    long availableSpace = -1L;
	 
	    StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
	        .getPath());
	 
	    availableSpace = (long) stat.getAvailableBlocks()
	        * (long) stat.getBlockSize() / 1073741824;
	 
	    return availableSpace;
	}	
	
	public String findDeviceID() {

		TelephonyManager m_telephonyManager;
		m_telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int deviceType = m_telephonyManager.getPhoneType();
		
		String deviceID;
		// The switch has only a default branch, so every phone type takes the same path.
		switch (deviceType) {
			default:{

				deviceID = m_telephonyManager.getDeviceId();
				// The time is formatted even when unused; the fallback id is "PC" followed by this
				// yyyyMMdd_HHmmss text in local time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
				
				String currentDateandTime = sdf.format(new Date());

				// no device id available: fall back to a timestamp based id
				if (deviceID == null)
				{
					deviceID =  "PC" + currentDateandTime;
				}else{
					if (deviceID.length() < 1){
						deviceID = "PC" + currentDateandTime;
					}
				}
			}
		}
			return deviceID;
	}
	
	
	public String findDeviceIDd(){
		
	    final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	 
	    final String tmDevice, tmSerial, androidId;
	    // Prefixing "" turns a null result into the text "null", so the hashCode calls below
	    // always get a string.
	    tmDevice = "" + tm.getDeviceId();
	 
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(getContentResolver(),
	                                                        Settings.Secure.ANDROID_ID);
	 
	    // The high 64 bits come from the Android id hash. The low 64 bits combine the device id
	    // hash (shifted up) with the SIM serial hash, masked to 32 bits so that a negative one
	    // leaves the device bits as they are.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
	    // The standard hyphenated UUID text; the same three inputs always produce the same id.
	    String deviceId = deviceUuid.toString();	

		return  deviceId;
	}	
	
	
}
