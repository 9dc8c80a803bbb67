// Stand-in for Google Play in-app billing v3 (the IInAppBillingService interface and the Play Store
// service behind it; outside code that can't be had here): only the members this project calls.
// There is no Play Store to bind here, so asInterface answers with a store where nothing gets paid:
// every purchase comes back cancelled (RESPONSE_CODE 1). A test that wants another answer binds its
// own Stub for the billing intent (Robolectric's setComponentNameAndServiceForBindServiceForIntent).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder obj) {
			IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			// Unlike AIDL's stub (null for a null binder, else a proxy), this always answers
			// RESPONSE_CODE 1.
			return new Stub() {
				@Override
				public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
						String type, String developerPayload) {
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 1);
					return answer;
				}
			};
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
