package com.fortumo.midp;

import javax.microedition.lcdui.Display;

/**
 * Stand-in for the payment service, which cannot be had here. It bills nothing: every payment
 * dialog answers "not paid", and it has no paid mode.
 */
public class MPayment {
	private static final int STATUS_NOT_PAID = 100;

	private final MPaymentObserver observer;

	public MPayment(MPaymentObserver observer) {
		this.observer = observer;
	}

	public void setParams(String serviceName, String serviceId, String secret, int flags) {
	}

	public void setProductName(String productName) {
	}

	/**
	 * The country of the device's locale ("en-US" gives "US"), or null when it names none.
	 */
	public String getCountryCode() {
		String locale = System.getProperty("microedition.locale");
		if (locale == null || locale.length() < 5) {
			return null;
		}
		return locale.substring(3, 5).toUpperCase();
	}

	public void doPaymentDialog(Display display) {
		observer.paymentStatusChanged(STATUS_NOT_PAID, observer.getPaymentText(STATUS_NOT_PAID, "Not paid"));
	}

	public void cancel() {
	}
}
