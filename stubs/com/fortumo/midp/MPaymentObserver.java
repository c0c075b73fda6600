package com.fortumo.midp;

/**
 * Stand-in for the payment service's observer interface: what MPayment reports to its MIDlet.
 */
public interface MPaymentObserver {
	void paymentStatusChanged(int status, String msg);

	String getPaymentText(int status, String defaultText);

	String getCountryName(String countryCode, String defaultName);
}
