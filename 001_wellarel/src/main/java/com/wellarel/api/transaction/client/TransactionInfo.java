/*
 * Holds one transaction record and moves it between a database row and XML. The ResultSet
 * constructor reads columns by name: integer columns become enum values by ordinal, and the source
 * column is matched by constant name. Simple XML writes and reads each field as a required
 * attribute of the root element. The other constructors and the setters let callers fill a record
 * directly.
 */
package com.wellarel.api.transaction.client;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class TransactionInfo {

	@Attribute
	private String user_id;
	/**
	 * Milliseconds since the epoch; the ResultSet constructor takes this from a SQL timestamp.
	 */
	@Attribute
	private long transaction_date;       // The date of the transaction
	@Attribute
	private TransactionType transaction_type;     //#(1) Required The type of transaction e.g. purchase, renewal, content purchase, etc
	@Attribute
	private PaymentType payment_type;             //#(1) Required The method of payment used such as paypal, credit card or appstore
	@Attribute
	private String payment_reference_id;           // paypal token, or iap receipt, etc
	/**
	 * Raw bytes, with no text encoding attached.
	 */
	@Attribute
	private byte[] payment_data;                 // Large chunk of data. iap receipt, etc.
	@Attribute
	private float payment_royalty;                 //#(2) The amount of royalty due to the payment method
	@Attribute
	private PublisherRoyaltyType publisher_royalty_type;
	@Attribute
	private float publisher_royalty;            //#(2) The amount of royalty due to the publisher of the item
	@Attribute
	private String publisher_id;                 //#(2) The id of the publisher royalties are to go to
	@Attribute
	private String description;                   //#(1) Required The product or content purchased
	@Attribute
	private boolean refunded;
	/**
	 * Set only by the full constructor or setDuplicate. The ResultSet constructor does not read
	 * it, so a record built from a row has false here.
	 */
	@Attribute
	private boolean isDuplicate;
	/**
	 * Stored in the database as the enum constant name, such as SHOPPING_CART_SOURCE, not as the
	 * display text that toString returns.
	 */
	@Attribute
	private TransactionSource transaction_source;

	/**
	 * Lets Simple XML build an instance when reading; all fields start null, zero or false.
	 */
	public TransactionInfo() {
	}

	public TransactionInfo(String user_id, long transaction_date, TransactionSource transaction_source, TransactionType transaction_type, PaymentType payment_type, String payment_reference_id, byte[] payment_data, float payment_royalty, PublisherRoyaltyType publisher_royalty_type, float publisher_royalty, String publisher_id, String description, boolean refunded, boolean duplicate) {
		this.user_id = user_id;
		this.transaction_date = transaction_date;
		this.transaction_source = transaction_source;
		this.transaction_type = transaction_type;
		this.payment_type = payment_type;
		this.payment_reference_id = payment_reference_id;
		this.payment_data = payment_data;
		this.payment_royalty = payment_royalty;
		this.publisher_royalty_type = publisher_royalty_type;
		this.publisher_royalty = publisher_royalty;
		this.publisher_id = publisher_id;
		this.description = description;
		this.refunded = refunded;
		this.isDuplicate = duplicate;
	}

	/**
	 * Reads a row that the caller has already positioned. If any getter throws SQLException, the
	 * exception is swallowed, and the fields after the failing column keep their defaults.
	 */
	public TransactionInfo(ResultSet result) {
		try {
			this.user_id = result.getString("user_id");
			// getTimestamp gives a java.sql.Timestamp, and getTime turns it into epoch
			// milliseconds.
			this.transaction_date = result.getTimestamp("transaction_date").getTime();
			// valueOf matches the constant name. A column holding "Shopping Cart" instead of
			// SHOPPING_CART_SOURCE throws IllegalArgumentException, which the SQLException catch
			// does not handle.
			this.transaction_source = TransactionSource.valueOf(result.getString("transaction_source"));
			// Looks up by ordinal: a stored 2 becomes ProductRenewal, and a value outside 0 to 4
			// throws ArrayIndexOutOfBoundsException.
			this.transaction_type = TransactionType.values()[result.getInt("transaction_type")];
			// Uses the same ordinal rule: a stored 3 becomes AppStore, and valid values run 0 to
			// 4.
			this.payment_type = PaymentType.values()[result.getInt("payment_type")];
			this.payment_reference_id = result.getString("payment_reference_id");
			this.payment_data = result.getBytes("payment_data");
			this.payment_royalty = result.getFloat("payment_royalty");
			// PublisherRoyaltyType has two constants, so only 0 (None) and 1 (Standard) are valid
			// here.
			this.publisher_royalty_type = PublisherRoyaltyType.values()[result.getInt("publisher_royalty_type")];
			this.publisher_royalty = result.getFloat("publisher_royalty");
			this.publisher_id = result.getString("publisher_id");
			this.description = result.getString("description");
			// JDBC getBoolean returns false for SQL NULL.
			this.refunded = result.getBoolean("refunded");
		} catch (SQLException e) {
		}
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public long getTransaction_date() {
		return transaction_date;
	}

	public void setTransaction_date(long transaction_date) {
		this.transaction_date = transaction_date;
	}

	public TransactionSource getTransaction_source() {
		return transaction_source;
	}

	public void setTransaction_source(TransactionSource transaction_source) {
		this.transaction_source = transaction_source;
	}

	public TransactionType getTransaction_type() {
		return transaction_type;
	}

	public void setTransaction_type(TransactionType transaction_type) {
		this.transaction_type = transaction_type;
	}

	public PaymentType getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(PaymentType payment_type) {
		this.payment_type = payment_type;
	}

	public String getPayment_reference_id() {
		return payment_reference_id;
	}

	public void setPayment_reference_id(String payment_reference_id) {
		this.payment_reference_id = payment_reference_id;
	}

	public byte[] getPayment_data() {
		return payment_data;
	}

	public void setPayment_data(byte[] payment_data) {
		this.payment_data = payment_data;
	}

	public float getPayment_royalty() {
		return payment_royalty;
	}

	public void setPayment_royalty(float payment_royalty) {
		this.payment_royalty = payment_royalty;
	}

	public PublisherRoyaltyType getPublisher_royalty_type() {
		return publisher_royalty_type;
	}

	public void setPublisher_royalty_type(PublisherRoyaltyType publisher_royalty_type) {
		this.publisher_royalty_type = publisher_royalty_type;
	}

	public float getPublisher_royalty() {
		return publisher_royalty;
	}

	public void setPublisher_royalty(float publisher_royalty) {
		this.publisher_royalty = publisher_royalty;
	}

	public String getPublisher_id() {
		return publisher_id;
	}

	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isRefunded() {
		return refunded;
	}

	public void setRefunded(boolean refunded) {
		this.refunded = refunded;
	}

	/**
	 * Requires payment_data to be set. The bytes are decoded with the platform default charset, so
	 * the text can differ between machines.
	 */
	public String getPaymentDataAsString() {
		return new String(payment_data);
	}

	public boolean isDuplicate() {
		return isDuplicate;
	}

	public void setDuplicate(boolean duplicate) {
		isDuplicate = duplicate;
	}

	/**
	 * Omits transaction_source and isDuplicate. payment_data prints as the array's type and
	 * identity hash, not its bytes.
	 */
	@Override
	public String toString() {
		return "TransactionInfo{" +
				"user_id='" + user_id + '\'' +
				", transaction_date=" + transaction_date +
				", transaction_type=" + transaction_type +
				", payment_type=" + payment_type +
				", payment_reference_id='" + payment_reference_id + '\'' +
				", payment_data='" + payment_data + '\'' +
				", payment_royalty=" + payment_royalty +
				", publisher_royalty_type=" + publisher_royalty_type +
				", publisher_royalty=" + publisher_royalty +
				", publisher_id=" + publisher_id +
				", description='" + description + '\'' +
				", refunded=" + refunded +
				'}';
	}
}
