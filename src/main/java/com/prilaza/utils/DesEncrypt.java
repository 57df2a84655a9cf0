package com.prilaza.utils;

public class DesEncrypt {

	private static final String KEY = "CHANGEME";

	/**
	 * 
	 * @function
	 * @Description 加密
	 * @param strMing 加密前的字符串
	 * @return String 加密后的字符串
	 */
	public static String getEncString(String strMing) {
		String enc = "";
		try {
			enc = DES.encryptDES(KEY, strMing);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enc;
	}

	/**
	 * 
	 * @function
	 * @Description 解密
	 * @param strMi 解密前的字符串
	 * @return String 解密后的字符串
	 */
	public static String getDesString(String strMi) {
		String des = "";
		try {
			des = DES.decryptDES(KEY, strMi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return des;
	}

}
