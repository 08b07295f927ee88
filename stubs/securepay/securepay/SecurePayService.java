/*
 * Stands in for the Alipay secure-pay service, which on a phone is another app that the pay package
 * hands its orders to. It takes every order and answers it unpaid (6001: the payment was left);
 * only a test's own call to setAnswer may make it answer otherwise.
 */
package securepay;

public final class SecurePayService {

	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String answer = UNPAID;
	private static volatile String lastOrder;

	private SecurePayService() {
	}

	/** Takes an order and answers it, as the service's pay call does. */
	public static String pay(String orderInfo) {
		lastOrder = orderInfo;
		return answer;
	}

	/** The last order taken, or null. */
	public static String lastOrder() {
		return lastOrder;
	}

	/** For tests only: the answer to the following orders (UNPAID restores the default). */
	public static void setAnswer(String result) {
		answer = result;
	}
}
