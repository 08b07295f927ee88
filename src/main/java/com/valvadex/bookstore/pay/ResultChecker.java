package com.valvadex.bookstore.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 安全支付应答的验签
 */
public final class ResultChecker {

	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	/**
	 * 安全支付服务的验签公钥（X.509，Base64）。公钥是服务方的，本项目没有真的服务，
	 * 也就没有它的公钥：任何签名都验不过。
	 */
	static final String SERVICE_PUBLIC_KEY = "";

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/**
	 * 验签。应答形如 resultStatus={..};memo={..};result={..&sign_type="RSA"&sign="..."}：
	 * 不含 {9000} 的应答（取消、失败）无可验签；含 {9000} 的应答须带验得过的签名，否则返回 1。
	 */
	public int checkSign() {
		try {
			int at = content.indexOf("result={");
			String result = at < 0 ? "" : content.substring(at + "result={".length(), content.lastIndexOf('}'));
			if (result.length() == 0 && content.indexOf("{9000}") < 0)
				return RESULT_INVALID_PARAM;
			int signTypeAt = result.indexOf("&sign_type=");
			int signAt = result.indexOf("&sign=");
			if (signTypeAt < 0 || signAt < 0)
				return RESULT_CHECK_SIGN_FAILED;
			String sign = result.substring(signAt + "&sign=".length()).replace("\"", "");
			return verify(result.substring(0, signTypeAt), sign) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			return RESULT_CHECK_SIGN_FAILED;
		}
	}

	private static boolean verify(String signContent, String sign) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(SERVICE_PUBLIC_KEY, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(signContent.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
