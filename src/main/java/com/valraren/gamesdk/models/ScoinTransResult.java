package com.valraren.gamesdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScoinTransResultCreator;

/**
 * Class đđược ghi nhận thành công hoặc thất bạại
 */
public class ScoinTransResult implements Parcelable {
	/**
	 * Giao dịch có thành công hay không
	 */
	public boolean status;
	/**
	 * Mã lỗi. Có thể dựa vào mã lỗi để biết nguyên nhân
	 */
	public int errorCode;
	/**
	 * Thông tin chi tiết giao dịch
	 */
	public String message;
	/**
	 * Số coin đã sử dụng
	 */
	public int amount;
	/**
	 * Số lượng coin quy đổi
	 */
	public int inGameAmount;
	/**
	 * Thời gian giao dịch
	 */
	public String time;
	/**
	 * ID của giao dịch
	 */
	public long transId;
	/**
	 * Đơn vị tiền tệ
	 */
	public String currency;
	/**
	 * Loại giao dịch
	 */
	public String paymentType;
	/**
	 * Thông tin khác của dev
	 */
	public String partnerInfo;

	/**
	 * inGameAmount is read after paymentType, matching writeToParcel rather than the field
	 * declarations. Keep both orders identical.
	 */
	public ScoinTransResult(Parcel parcel) {
		this.status = parcel.readByte() != 0;
		this.errorCode = parcel.readInt();
		this.message = parcel.readString();
		this.amount = parcel.readInt();
		this.time = parcel.readString();
		this.transId = parcel.readLong();
		this.currency = parcel.readString();
		this.paymentType = parcel.readString();
		this.inGameAmount = parcel.readInt();
		this.partnerInfo = parcel.readString();
	}

	public ScoinTransResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.status ? (byte) 1 : (byte) 0);
		dest.writeInt(this.errorCode);
		dest.writeString(this.message);
		dest.writeInt(this.amount);
		dest.writeString(this.time);
		dest.writeLong(this.transId);
		dest.writeString(this.currency);
		dest.writeString(this.paymentType);
		dest.writeInt(this.inGameAmount);
		dest.writeString(this.partnerInfo);
	}

	public static final Creator CREATOR = new ScoinTransResultCreator();

	/**
	 * status, error_code and message are required. Without "data", amount and transId stay 0 and
	 * time, type and currency stay null. When "data" is present, any missing key in it makes the
	 * whole result null. inGameAmount and partnerInfo are never set here.
	 */
	public static ScoinTransResult deserialize(JSONObject object) {
		JSONObject data;
		try {
			ScoinTransResult result = new ScoinTransResult();
			result.status = object.getBoolean("status");
			result.errorCode = object.getInt("error_code");
			result.message = object.getString("message");

			if (object.has("data")) {
				data = object.getJSONObject("data");
				result.amount = data.getInt("amount");
				result.time = data.getString("time");
				result.paymentType = data.getString("type");
				result.transId = data.getLong("transaction_id");
				result.currency = data.getString("currency");
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
