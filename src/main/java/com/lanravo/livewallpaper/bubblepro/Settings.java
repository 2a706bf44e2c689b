/*
 * Preference screen for the wallpaper, stored in the "settings" shared-preferences file. onCreate
 * loads the preference XML, registers this activity as a change listener, attaches click handlers
 * for the image pickers, color pickers and sharing, and then runs the update methods once so that
 * each dependent preference is enabled or disabled to match the stored values. From then on,
 * onSharedPreferenceChanged reruns the update method that matches each changed key. Picked images
 * come back through onActivityResult and are saved as URI strings. Some installs also start a
 * license check, and setProgressStatus lets other classes post preference updates back to the UI
 * thread.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings.Secure;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * Bound to the thread that creates the activity, so runnables posted by setProgressStatus run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	
    private LicenseCheckerCallback licenseCallback;
    
    /**
     * Kept so that onDestroy can release it. It stays null if no check was started or if building
     * the checker threw an exception.
     */
    private LicenseChecker licenseChecker;


    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
        // This must run before addPreferencesFromResource so the preference widgets read and write
        // the "settings" file. That is the file every getSharedPreferences("settings",
        // MODE_PRIVATE) call below reads.
        getPreferenceManager().setSharedPreferencesName("settings"); 
		addPreferencesFromResource(R.xml.settings);	
		
        // Paired with the unregister call in onDestroy.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        // These casts expect the XML to declare each key with the matching preference type. A
        // missing key or a wrong type fails here.
        initImagePreferenceListeners();
        initBackgroundPreferenceListeners();
        
        PreferenceScreen share_app = (PreferenceScreen) findPreference("share_app");   
        share_app.setOnPreferenceClickListener(new ShareAppListener(this));
            
        // The change listener reacts only to later edits, so every dependent preference is synced
        // once at startup.
        updateBubbleBurstPrefs();
        updateDroidPrefs();   
        updateCustomPrefs();   
        updateCustomBackgroundPrefs();
        updateSolidBackgroundPrefs();
        // This must run after updateRandomBubbleColorPrefs. When custom color is off it disables
        // bubble_color, which overrides the enable the random method may have just set.
        updateRandomBubbleColorPrefs();
        updateCustomBubbleColorPrefs();
        updateBatteryPrefs();
        
        // Package that installed this app, or null when no installer is recorded.
        String installer = this.getPackageManager().getInstallerPackageName(this.getPackageName());
        
        
        // The license check runs only when no installer is recorded, when the app is built
        // debuggable, or when a debugger is attached. Every other install skips it and leaves the
        // screen enabled.
        if(installer == null){
        	checkLicense();
	    }
	     else if((0 != ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))){
	     	checkLicense();
	    } else if (Debug.isDebuggerConnected()) {
	     	checkLicense();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		
	}
	
	@Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate. The license checker is released before
        // super.onDestroy runs.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        releaseLicense();
        super.onDestroy();
    }
	
	/**
	 * Each handled key maps to one update method. Other keys, such as the image URIs that
	 * onActivityResult commits to this same file, reach this method but cause no action.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("custom")) {
            updateCustomPrefs();  
        }
		else if (key.equals("custom_number")){
			updateCustomNumberPrefs();
		}
		else if(key.equals("custom_bubble_color")){
			updateCustomBubbleColorPrefs();
		}
		else if(key.equals("custom_background")){
			updateCustomBackgroundPrefs();;
		}
		else if(key.equals("solid_background")){
			updateSolidBackgroundPrefs();
		}
		else if(key.equals("droid")){
			updateDroidPrefs();
		}
		else if(key.equals("bubble_burst")){
			updateBubbleBurstPrefs();
		}
		else if(key.equals("random_bubble_color")){
			updateRandomBubbleColorPrefs();
		}
		else if(key.equals("battery_mode")){
			updateBatteryPrefs();
		} else if(key.equals("remove_app_icon")){
			updateAppIconVisibility();
		}
	}
	
	/**
	 * Disabling the AppLauncher component removes its launcher icon. A flags value of 0 omits
	 * DONT_KILL_APP, so the system may stop the app when the state changes.
	 */
	private void updateAppIconVisibility(){
		boolean remove = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("remove_app_icon", false);
		
		//Show or hide the launcher icon
		if(remove){
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, AppLauncher.class),
														   PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
														   0);
		} else {
			getPackageManager().setComponentEnabledSetting(new ComponentName(this, AppLauncher.class),
					   									   PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
					   									   0);
		}
	}
	
	/**
	 * Each of the three image slots has its own listener class, and the bubble color gets a
	 * separate color listener.
	 */
	private void initImagePreferenceListeners(){
		PreferenceScreen image_uri = (PreferenceScreen) findPreference("image_uri");   
        image_uri.setOnPreferenceClickListener(new FirstImagePickListener(this));
        
        PreferenceScreen image_uri2 = (PreferenceScreen) findPreference("image_uri2");   
        image_uri2.setOnPreferenceClickListener(new SecondImagePickListener(this));
        
        PreferenceScreen image_uri3 = (PreferenceScreen) findPreference("image_uri3");   
        image_uri3.setOnPreferenceClickListener(new ThirdImagePickListener(this)); 
     
        PreferenceScreen bubble_color = (PreferenceScreen) findPreference("bubble_color");   
        bubble_color.setOnPreferenceClickListener(new BubbleColorPickListener(this));
	}
	
	/**
	 * The background image and the solid background color each have their own pick listener.
	 */
	private void initBackgroundPreferenceListeners(){
		PreferenceScreen custom_background_uri = (PreferenceScreen) findPreference("custom_background_uri");   
		custom_background_uri.setOnPreferenceClickListener(new FourthImagePickListener(this));
        
        PreferenceScreen solid_background_color = (PreferenceScreen) findPreference("solid_background_color");   
        solid_background_color.setOnPreferenceClickListener(new BackgroundColorPickListener(this));
	}
		
	/**
	 * The counters and sound are enabled exactly when bubble_burst is on. An unset key counts as
	 * on.
	 */
	private void updateBubbleBurstPrefs(){
		boolean bubble_burst = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("bubble_burst", true);	
		CheckBoxPreference counter = (CheckBoxPreference) findPreference("counter");
		CheckBoxPreference counter2 = (CheckBoxPreference) findPreference("counter2");
		CheckBoxPreference counter3 = (CheckBoxPreference) findPreference("counter3");
		CheckBoxPreference sound = (CheckBoxPreference) findPreference("sound");
		if(bubble_burst){
			counter.setEnabled(true);
			counter2.setEnabled(true);
			counter3.setEnabled(true);
			sound.setEnabled(true);
		} else {
			counter.setEnabled(false);
			counter2.setEnabled(false);
			counter3.setEnabled(false);
			sound.setEnabled(false);
		}
	}
	
	/**
	 * The droid type and droid percentage lists follow the droid switch, and an unset key counts
	 * as on.
	 */
	private void updateDroidPrefs(){
		boolean droid_enabled = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("droid", true);	
		ListPreference droid_type = (ListPreference) findPreference("droid_type");
		ListPreference droid_percentage = (ListPreference)findPreference("droid_percentage");
		if(droid_enabled){
			droid_type.setEnabled(true);
			droid_percentage.setEnabled(true);
		} else {
			droid_type.setEnabled(false);
			droid_percentage.setEnabled(false);
		}
	}           
	
	/**
	 * When custom images are off, all five preferences are disabled. When they are on, the three
	 * pickers are enabled first and updateCustomNumberPrefs then narrows them by count, so that
	 * call has to stay after the enable lines.
	 */
	private void updateCustomPrefs(){
		boolean custom = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("custom", false);		
		ListPreference custom_number = (ListPreference) findPreference("custom_number"); 
        PreferenceScreen image_uri = (PreferenceScreen) findPreference("image_uri"); 
        PreferenceScreen image_uri2 = (PreferenceScreen) findPreference("image_uri2"); 
        PreferenceScreen image_uri3 = (PreferenceScreen) findPreference("image_uri3");
        CheckBoxPreference image_scale = (CheckBoxPreference) findPreference("image_scale");
		if(custom){
			custom_number.setEnabled(true);
			image_uri.setEnabled(true);
			image_uri2.setEnabled(true);
			image_uri3.setEnabled(true);
			image_scale.setEnabled(true);
			updateCustomNumberPrefs();
		} else {
			custom_number.setEnabled(false);
			image_uri.setEnabled(false);
			image_uri2.setEnabled(false);
			image_uri3.setEnabled(false);
			image_scale.setEnabled(false);
		}
	}
	
	private void updateCustomNumberPrefs(){
		// The ListPreference stores its value as a string, so it is parsed here, and an unset
		// value counts as "1". For example, a count of 2 enables image_uri and image_uri2 and
		// disables image_uri3. A value outside 1 to 3 leaves all three as they were.
		int custom_number = Integer.valueOf(getSharedPreferences("settings", MODE_PRIVATE).getString("custom_number", "1"));
		PreferenceScreen image_uri = (PreferenceScreen) findPreference("image_uri"); 
        PreferenceScreen image_uri2 = (PreferenceScreen) findPreference("image_uri2"); 
        PreferenceScreen image_uri3 = (PreferenceScreen) findPreference("image_uri3");
        if(custom_number == 1){
			image_uri.setEnabled(true);
			image_uri2.setEnabled(false);
			image_uri3.setEnabled(false);
		} else if(custom_number == 2){
			image_uri.setEnabled(true);
			image_uri2.setEnabled(true);
			image_uri3.setEnabled(false);
		}
        else if(custom_number == 3){
            image_uri.setEnabled(true);
            image_uri2.setEnabled(true);
            image_uri3.setEnabled(true);
        }
	}
	
	/**
	 * The custom background and the built-in theme lists exclude each other, so exactly one of the
	 * two groups is enabled.
	 */
	private void updateCustomBackgroundPrefs(){
		boolean custom_background = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("custom_background", false);	
		PreferenceScreen custom_background_uri = (PreferenceScreen) findPreference("custom_background_uri");
		ListPreference custom_background_scale = (ListPreference) findPreference("custom_background_scale");
		ListPreference theme = (ListPreference) findPreference("theme"); 
		ListPreference theme_type = (ListPreference) findPreference("theme_type");
		if(custom_background){
			custom_background_uri.setEnabled(true);
			custom_background_scale.setEnabled(true);
			theme.setEnabled(false);
			theme_type.setEnabled(false);
		} else {
			custom_background_uri.setEnabled(false);
			custom_background_scale.setEnabled(false);
			theme.setEnabled(true);
			theme_type.setEnabled(true);
		}
	}
	
	/**
	 * The solid color picker is enabled only while solid_background is on, and an unset key counts
	 * as off.
	 */
	private void updateSolidBackgroundPrefs(){
		boolean solid_background = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("solid_background", false);	
		PreferenceScreen solid_background_color = (PreferenceScreen) findPreference("solid_background_color");
		if(solid_background){
	        solid_background_color.setEnabled(true);
		} else {
			solid_background_color.setEnabled(false);
		}
	}
	
	/**
	 * Turning custom color on disables the preset color list and enables the picker and the random
	 * toggle. updateRandomBubbleColorPrefs then disables the picker again if random is on, so with
	 * custom on and random on, bubble_color ends up disabled.
	 */
	private void updateCustomBubbleColorPrefs(){
		boolean custom_bubble_color = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("custom_bubble_color", false);		
        PreferenceScreen bubble_color = (PreferenceScreen) findPreference("bubble_color");
        CheckBoxPreference random_bubble_color = (CheckBoxPreference) findPreference("random_bubble_color");
        ListPreference color = (ListPreference) findPreference("color");
		if(custom_bubble_color){
			bubble_color.setEnabled(true);
			random_bubble_color.setEnabled(true);
			color.setEnabled(false);
			updateRandomBubbleColorPrefs();
		} else {
			bubble_color.setEnabled(false);
			random_bubble_color.setEnabled(false);
			color.setEnabled(true);
		}
	}
	
	/**
	 * bubble_color is disabled exactly while random_bubble_color is on, whatever
	 * custom_bubble_color holds.
	 */
	private void updateRandomBubbleColorPrefs(){
		boolean random_bubble_color = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("random_bubble_color", false);	
		PreferenceScreen bubble_color = (PreferenceScreen) findPreference("bubble_color");
		if(random_bubble_color){
	        bubble_color.setEnabled(false);
		} else {
			bubble_color.setEnabled(true);
		}
	}
	
	/**
	 * The indicator, frequency and text options are enabled only in battery mode, and an unset key
	 * counts as off.
	 */
	private void updateBatteryPrefs(){
		boolean battery_mode = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("battery_mode", false);	
		ListPreference battery_indicator = (ListPreference) findPreference("battery_indicator"); 
		ListPreference battery_frequency = (ListPreference) findPreference("battery_frequency");
		CheckBoxPreference battery_text = (CheckBoxPreference) findPreference("battery_text");
		if(battery_mode){
			battery_indicator.setEnabled(true);
			battery_frequency.setEnabled(true);
			battery_text.setEnabled(true);
		} else {
			battery_indicator.setEnabled(false);
			battery_frequency.setEnabled(false);
			battery_text.setEnabled(false);
		}
	}

    
	/**
	 * Only RESULT_OK results are handled. Request codes 1 to 3 fill the three bubble image slots
	 * and 4 fills the custom background. Each URI is saved as a string in the "settings" file, and
	 * commit writes it synchronously before returning.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == 1) {	
				Uri pickedUri = data.getData();
	    		SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
				settingsEditor.putString("image_uri", pickedUri.toString());
			    settingsEditor.commit();
	    	}
			else if (requestCode == 2) {	
				Uri pickedUri = data.getData();
	    		SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
				settingsEditor.putString("image_uri2", pickedUri.toString());
			    settingsEditor.commit();
	    	}
			else if (requestCode == 3) {	
				Uri pickedUri = data.getData();
	    		SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
				settingsEditor.putString("image_uri3", pickedUri.toString());
			    settingsEditor.commit();
	    	}
			else if (requestCode == 4) {	
				Uri pickedUri = data.getData();
	    		SharedPreferences.Editor settingsEditor = getSharedPreferences("settings", MODE_PRIVATE).edit();
				settingsEditor.putString("custom_background_uri", pickedUri.toString());
			    settingsEditor.commit();
	    	}	
		}
	}
	
    /**
     * Disables the root "settings" preference screen and shows the indeterminate progress
     * indicator while the check runs.
     */
    private void checkLicense(){
    	
    	PreferenceScreen settings = (PreferenceScreen) findPreference("settings");
    	
    	settings.setEnabled(false);
    	
    	setProgressBarIndeterminateVisibility(true);
    	
    	// The first entry is the device's ANDROID_ID. The other three are joined below into the
    	// key string given to LicenseChecker.
    	String [] params_array = {
    	Secure.getString(getContentResolver(), Secure.ANDROID_ID),
    	"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoxsgcmU/AOAH+HHNGySM",
    	"6GkvURBR3UFmakEdlN5lLiQ6zcxYlaHraMvLHtMWnWEntENppcfEPmqwTTAF8gWxQ9JN9DJq2t1Eq4o6CPnhZhm4d9"+
		"LO9NXjAxfCXQaMr0W2vC0mqSaWOy0rgZIAwDoXbXF8AbVs89+jgPGfN8vOSXxlSY3UM0PolpNauiLFGeuPGzlbic9Ho"+
		"mqj4mFrOV5ovA+fNGVUaesyMDOQNqYomD6Hek3LCD2Pg65C7XxLJJmpwq9pn3AYXuZ6bYK+8wVrd7Uem/",    
    	"kQXetJAt8XY526MV1BxZmPaNgELUAUAS2YgGmIBbS9hPCc5Hf3upxNX6whYQIDAQAB"};
                        
     
        					
        try {
        	licenseCallback = new LicenseCheckCallback(this);
            licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), params_array[0])), params_array[1] + params_array[2] + params_array[3]);
            licenseChecker.checkAccess(licenseCallback);
        }
        catch(Exception e){}
    	
    }
    
    /**
     * Does nothing when checkLicense never created a checker.
     */
    private void releaseLicense(){
    	//Release the license checker
    	if(licenseChecker != null)
    		licenseChecker.onDestroy();
    }
    
    //Posts a preference update to the UI thread
    final void setProgressStatus(String status, Boolean enabled){
    	// Runs UpdatePreferencesRunnable on the handler's thread, so callers on other threads do
    	// not touch the preference views directly.
    	handler.post(new UpdatePreferencesRunnable(this, enabled, status));
    }

}
