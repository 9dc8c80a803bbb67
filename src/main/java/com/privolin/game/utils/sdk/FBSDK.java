/*
 * Facebook login backend for QJavaSDK, built on the Facebook Session and Request API. binduser
 * opens the active session on the UI thread and fetches the /me user once the session opens. It
 * stores the user id and access token that getOpenId and getAccessToken later return. Results go
 * to QSDKObserver on the GL thread, with 1 for success, 2 for a session error, and 3 for a null
 * user or a closed session. Unsupported methods return fixed values such as 0, "" or "CNY".
 */
package com.privolin.game.utils.sdk;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.valraren.cocvn.vn.Q2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FBSDK implements QJavaSDK.JavaSDKInterface {
	private final String TAG = "fb";
    
    /**
     * Empty until a /me request succeeds; logout does not reset it.
     */
    private String userId = "";
    /**
     * Taken from the session when it opens, before the user request completes.
     */
    private String accessToken = "";
	@Override
	public void login() {
	}

	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
    	@Override
		public void call(Session session, SessionState state, Exception exception) {
    		onSessionStateChange(session, state, exception);
		}
    };
	    
    /**
     * Shared handler for /me requests started by onSessionStateChange: a null user reports code 3;
     * otherwise the id is stored and code 1 is sent.
     */
    private Request.GraphUserCallback userCallback = new Request.GraphUserCallback() {
        @Override
        public void onCompleted(GraphUser user, Response response) {
        	if (user == null) {
				Q2.instance.runOnGLThread(new Runnable() {
					public void run() {
						Log.i(TAG, "request me, user is null");
						QSDKObserver.sharedQSDKObserver().onLoginNotify(3,"user is null");
					}
				});
				return;
			}
        	
        	userId = user.getId();
            
            Q2.instance.runOnGLThread(new Runnable() {
				public void run() {
					Log.i(TAG, "login ok call lua");
					QSDKObserver.sharedQSDKObserver().onLoginNotify(1,"");
				}
			});

                
        }
    };
    
    private void onSessionStateChange(Session session, SessionState state, Exception exception){
    	Log.i(TAG,"on state change " + state.toString());
    	
    	if(state.isOpened()){
    		// The token is saved before the async request, so it is kept even when the user lookup
    		// returns null.
    		accessToken = session.getAccessToken();
    		
    		Request request = Request.newMeRequest(session, userCallback);
    			
            request.executeAsync();
    		
    	}else if(state.isClosed()){
    		Log.i(TAG,"Logged out...");
    		
    	}
    }
	@Override
	public void logout() {
		 // Closing with token clearing and then unsetting the active session keeps the cached
		 // token from being reused by the next openActiveSession.
		 Session session = Session.getActiveSession();
		    if (session != null) {
		        session.closeAndClearTokenInformation();
		        Session.setActiveSession(null);
		    }
		    
		    // Logout is reported as success (1) even when no session was active.
		    Q2.instance.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					QSDKObserver.sharedQSDKObserver().onLogoutNotify(1);
				}
			});
		
	}

	@Override
	public void usercenter() {
		
	}

	@Override
	public String getOpenId() {
		return userId;
	}

	@Override
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public long getUid() {
		return 0;
	}

	@Override
	public String getUdid() {
		return "";
	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public void pay(int uid, String orderid, final String product_id,
			String product_name, final float cash, String desc) {
	}

	@Override
	public void createRole(String serverid, String gameroleid,
			String gamerolename) {
		
	}

	@Override
	public void binduser() {
		Log.d(TAG, "start login");
		Cocos2dxActivity pJavaActivity = (Cocos2dxActivity) QJavaSDK.getContext();
		// openActiveSession is started from the UI thread; passing true lets it show the login UI.
		pJavaActivity.runOnUiThread(new Runnable() {
			public void run() {
				Cocos2dxActivity pJavaActivity = (Cocos2dxActivity) QJavaSDK.getContext();
				Session.openActiveSession(pJavaActivity, true, new Session.StatusCallback() {

		            // callback when session changes state
		            @Override
		            public void call(final Session s, SessionState state, Exception exception) {
		            	
		            	// An exception takes priority over the session state and is reported as
		            	// code 2 with its message.
		            	if(exception != null){
		            		final String msg = exception.getMessage();
		            		Cocos2dxActivity pJavaActivity = (Cocos2dxActivity) QJavaSDK.getContext();
		            		pJavaActivity.runOnGLThread(new Runnable() {
		            			public void run() {
		            				QSDKObserver.sharedQSDKObserver().onLoginNotify(2,msg);
		            			}
		            		});
		            	}
		            	
		            	else if (s != null && s.isOpened()) {
		            		final Session activeSession = Session.getActiveSession();
		            		
		                    // make request to the /me API
		                    Request request = Request.newMeRequest(s, new Request.GraphUserCallback() {

		                        // callback after Graph API response with user object
		                        @Override
		                        public void onCompleted(GraphUser user, Response response) {
		                        	Log.i(TAG, "login completed");
		                            // The result is used only if the active session is still the
		                            // one captured when the session opened. A reply for a replaced
		                            // session is dropped, and so is a null user, with no
		                            // notification in either case.
		                            if (activeSession == Session.getActiveSession()) {

		                                if (user != null) {
		                                	accessToken = activeSession.getAccessToken();
				                			userId = user.getId();
				                			Log.d(TAG, user.getId());
				                			
				                			Cocos2dxActivity pJavaActivity = (Cocos2dxActivity) QJavaSDK.getContext();
		                        			pJavaActivity.runOnGLThread(new Runnable() {
		                        				public void run() {
		                        					QSDKObserver.sharedQSDKObserver().onBindUserNotify(1);
		                        				}
		                        			});
		                                    
		                                }
		                            }
		                        }
		                    });
		                    // Sends the single request as an asynchronous batch.
		                    Request.executeBatchAsync(request);
		                } else if( s != null && s.isClosed()){
		                	
		                	// A closed session is reported as a login failure, code 3.
		                	Cocos2dxActivity pJavaActivity = (Cocos2dxActivity) QJavaSDK.getContext();
		        			pJavaActivity.runOnGLThread(new Runnable() {
		        				public void run() {
		        					QSDKObserver.sharedQSDKObserver().onLoginNotify(3,"session closed");
		        				}
		        			});
		                }
		            }
		        });
			}
		});
	}

	@Override
	public String getCurrency() {
		return "CNY";
	}

}
