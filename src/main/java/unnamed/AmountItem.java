package unnamed;

/**
 * A row of PaymentAmountAdapter. For "sms" and "scoin" rows id is the amount to pay, label its
 * currency and amountText the in-game amount; "gp" rows carry the Google Play price text.
 */
final class AmountItem {
	String type;
	int id;
	String label;
	String address;
	String amountText;
	String smsBody;
	long transactionId;
	/**
	 * The price is kept as text and is not parsed as a number.
	 */
	String price;
}
