/*
 * Base activity for the game that sets up in-app billing and the ad id when created, and tears
 * billing down when destroyed. onCreate picks the platform, builds the ad id from string
 * resources, installs a billing configuration, registers an observer that relays each billing
 * callback to abstract methods a subclass must implement, and then asks whether billing is
 * supported. Purchase and subscription requests go through thin wrappers around the billing
 * library, and their results come back through the same observer. The options menu offers QUIT,
 * plus RESTORE on the ANDROID platform.
 */
package com.velderex.manvsmosquito;

import android.os.Bundle;
import android.view.Menu;

import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.fullscreen.RevMobFullscreen;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class GameFrameWork extends SimpleBaseGameActivity {
	protected AbstractBillingObserver mBillingObserver;
	public RevMob mRevMob;
	public RevMobFullscreen mFullScreen;
	public RevMobAdsListener mRevMobListener;
	public ManVsMosquito.Platform mPlatform;
	/**
	 * Set to false in onCreate.
	 */
	public boolean mIsReady;
	/**
	 * Made by joining two string resources, the id2 resource first and the id1 resource second,
	 * with the pair chosen by mPlatform.
	 */
	public String mRevMobId;
	
	// ===========================================================
    // Menu Constants
    // ===========================================================
	
    private static final int MENU_QUIT = 1;  
    private static final int RESTORE = 2;  
   
    // ===========================================================
    // Billing
    // ===========================================================
    
    protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		this.mIsReady = false;
		
		// The platform is fixed here, before both the id choice below and the menu methods read
		// it.
		this.mPlatform = ManVsMosquito.Platform.ANDROID;
		 
		if(mPlatform == ManVsMosquito.Platform.AMAZON) {
		// Setup RevMob for Amazon
		this.mRevMobId = getResources().getString(R.string.r_id2A) + getResources().getString(R.string.r_id1A);
		}
		else {
		// Setup RevMob for Android
		this.mRevMobId = getResources().getString(R.string.r_id2) + getResources().getString(R.string.r_id1);	
		}
		
		
		//init Google IAB
	
        BillingController.setConfiguration(new BillingController.IConfiguration(){
        @Override
        public byte[] getObfuscationSalt() {
            byte[] salt = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            return salt;
        }
        @Override
        public String getPublicKey() {
            // The key is the four string resources joined in the order y, e, k, s.
            return  getResources().getString(R.string.y_str) + 
            		getResources().getString(R.string.e_str) +
            		getResources().getString(R.string.k_str) +
            		getResources().getString(R.string.s_str);
        }
        });
        
		// Each override hands its arguments straight to the matching abstract method, so a
		// subclass gets billing events without subclassing the observer.
		this.mBillingObserver = new AbstractBillingObserver(this) {
            @Override
            public void onBillingChecked(boolean supported) {    
            	GameFrameWork.this.onBillingChecked(supported);
            }
            
            @Override 
            public void onSubscriptionChecked(boolean supported) {
            	GameFrameWork.this.onSubscriptionChecked(supported);
            }
         
            @Override 
            public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
            	GameFrameWork.this.onPurchaseStateChanged(itemId, state);
            }
        
            @Override 
            public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
            	GameFrameWork.this.onRequestPurchaseResponse(itemId, response);
            }
        };
        

        // The observer is registered before the support check starts, so it is already in place
        // when that result is reported through onBillingChecked.
        BillingController.registerObserver(this.mBillingObserver);
        BillingController.checkBillingSupported(this);      
    }

	public abstract void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState state);
	
	public abstract void onBillingChecked(boolean supported);
	
	public abstract void onSubscriptionChecked(boolean supported);
	
	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	
	public BillingController.BillingStatus checkBillingSupported() {
		return BillingController.checkBillingSupported(this);
	}
	
	public BillingController.BillingStatus checkSubscriptionSupported() {
		return BillingController.checkSubscriptionSupported(this);
	}
	
	/**
	 * The argument is the item id. The outcome arrives later through onRequestPurchaseResponse and
	 * onPurchaseStateChanged.
	 */
	public void requestPurchase(String string) {
		 BillingController.requestPurchase(this, string);
		
	}
	
	 public void requestSubscription(String string) {
		 BillingController.requestSubscription(this, string);
	}
	 
	// ===========================================================
    // Methods
    // ===========================================================
	    @Override
	    public boolean onCreateOptionsMenu(final Menu pMenu) {
	            pMenu.add(Menu.NONE, MENU_QUIT, Menu.NONE, "QUIT");
	            
	            if(this.mPlatform == ManVsMosquito.Platform.ANDROID) {
	            	// RESTORE exists only on ANDROID, so any code that looks it up must use the
	            	// same platform check.
	            	pMenu.add(Menu.NONE, RESTORE, Menu.NONE, "RESTORE");
	            }
	            
	            return super.onCreateOptionsMenu(pMenu);
	    }
	    
	    @Override
	    public boolean onPrepareOptionsMenu(final Menu pMenu) {
	            pMenu.findItem(MENU_QUIT).setTitle("QUIT");
	            
	            if(this.mPlatform == ManVsMosquito.Platform.ANDROID) {
	            	// The guard matches onCreateOptionsMenu. On any other platform findItem would
	            	// return null, and setTitle would then throw.
	            	pMenu.findItem(RESTORE).setTitle("RESTORE");
	            }
	            
	            return super.onPrepareOptionsMenu(pMenu);
	    }

	    @Override
	    protected void onDestroy() {
	            super.onDestroy();
	        	// This undoes the registration and the configuration made in onCreate, so the
	        	// billing library keeps no link to this activity once it is destroyed.
	        	BillingController.unregisterObserver(this.mBillingObserver);
	        	BillingController.setConfiguration(null);
	    }

	}
