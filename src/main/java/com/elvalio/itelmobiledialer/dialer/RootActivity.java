/*
 * Hosts the dialer's main tabbed screen: on create it starts the dialer and data-loader services,
 * binds to the dialer service, and either shows a splash layout or builds the five tabs at once. A
 * local broadcast receiver on "splash_intent" drives the rest: it builds the tabs when the
 * operator name arrives, and it shows the operator-code, network or credential dialogs on request.
 * Call, message and tab intents are routed through onCreate and onNewIntent. Registration state
 * and balance are read from SIPProvider's static fields on resume and on each
 * "registration_changed" report. The "MobileDialer" preferences hold the operator code and
 * credentials that checkCredentials and onActivityResult compare.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.dialogues.DialogActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookActivity;
import com.elvalio.itelmobiledialer.protocol.domain.GPSTracker;
import com.elvalio.itelmobiledialer.service.CommonDataLoaderService;
import com.elvalio.itelmobiledialer.service.DialerService;
import com.elvalio.itelmobiledialer.service.IpDetector;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.signalling.StunInfo;
import com.elvalio.itelmobiledialer.topup.TopUpManager;
import com.elvalio.itelmobiledialer.util.ActivityHelper;
import com.elvalio.itelmobiledialer.util.AppStateHelper;
import com.elvalio.itelmobiledialer.util.CallState;
import com.elvalio.itelmobiledialer.util.ContactUtils;
import com.elvalio.itelmobiledialer.util.CustomizationManager;
import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import database.ContactRepository;
import database.MessageEntry;
import helpers.ContactsTouchListener;
import helpers.CredentialCancelListener;
import helpers.CredentialNoClickListener;
import helpers.DelayedTask;
import helpers.IntentFactory;
import helpers.OpCodeChangedOkListener;
import helpers.OperatorCodeCancelListener;
import helpers.OperatorCodeShowListener;
import helpers.RecentsTouchListener;
import helpers.SettingsTouchListener;
import logging.AppLogger;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class RootActivity extends TabActivity {
	/**
	 * Request code for the settings screen opened by checkCredentials; onActivityResult reacts
	 * only to this code.
	 */
	static final int SAVE_OP = 100010;
	/**
	 * This id and the two below are passed to showDialog and matched by a case in onCreateDialog.
	 */
	static final int SHOW_OPCODE_DIALOG = 100012;
    private static final int CHECK_CREDENTIAL = 100011;
    private static final int NETWORK_DIALOG = 12;

	/**
	 * Static, so it outlives a recreated activity in the same process. While it is true, onCreate
	 * shows the splash layout, and the first "operator_name" broadcast clears it and builds the
	 * tabs.
	 */
	public static boolean splashPending = true;

	private Intent dialerServiceIntent;
	/**
	 * Created on the thread that constructs the activity, so the posted dialog tasks run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler();

	private TabHost tabHost;
	private ImageView registrationIcon;

	private TextView balanceText;
	/**
	 * Null until onCreate binds it. exitApp, onDestroy, sendDialedDigits, openTopUp,
	 * onActivityResult and requestRegistrationRefresh all go through it to reach DialerService.
	 */
	private com.elvalio.itelmobiledialer.service.ServiceBinder serviceManager = null;

	private OperatorCodeDialogTask operatorCodeTask;
	private NetworkDialogTask networkDialogTask = new NetworkDialogTask();

	private String operatorName;

	/**
	 * Set from SIPProvider in setupMainUi. checkCredentials reads it, so it must run after that
	 * assignment.
	 */
	static StunInfo stunInfo;

    /**
     * Static, and replaced on every onCreate; onDestroy stops the tracker.
     */
    public static GPSTracker gpsTracker;
    public static Geocoder geocoder;
	/**
	 * Kept so that showOperatorCodeDialog can skip building a second dialog while one is still
	 * showing.
	 */
	private AlertDialog operatorCodeDialog;
	private SharedPreferences prefs;
	// The operator code the app runs with; the settings may change the saved one.
	private String opCode;

	/**
	 * Each broadcast is handled by the first matching key in this order, so an intent carrying
	 * several keys triggers only one action.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extraBundle = intent.getExtras();

			if (extraBundle != null) {
				if (extraBundle.containsKey("operator_name")) {
					// Only the first operator name received while the splash is pending builds the
					// main UI; later ones are ignored, so the tabs are built once.
					if (splashPending) {
						splashPending = false;
						operatorName = intent.getExtras().getString("operator_name");
						setupMainUi();
					}

				} else if (extraBundle.containsKey("get_operator")) {
					showOperatorPrompt();

				} else if (extraBundle.containsKey("newtork_unavialble")) {
					showNetworkDialog(RootActivity.this);

				} else if (extraBundle.containsKey("exit")) {
					exitApp();

				} else if (extraBundle.containsKey("show_tab_notification")) {
					showTabNotification();

				} else if (extraBundle.containsKey("check_for_update")) {
					ActivityHelper.startUpdateCheck(RootActivity.this, 1);

				} else if (extraBundle.containsKey("showCredentialDialog")) {
                    showDialog(CHECK_CREDENTIAL);
                } else if (extraBundle.containsKey("registration_changed")) {
                    showRegistration();
                }
			}
		}
	};

	boolean pendingRefresh = false;

	/**
	 * This runnable and the one below are posted to handler, so the dialogs open from the looper
	 * rather than inside the caller.
	 */
	private final class OperatorCodeDialogTask implements Runnable {
		@Override
		public void run() {
			showOperatorCodeDialog(RootActivity.this);
		}
	}

	private final class NetworkDialogTask implements Runnable {
		@Override
		public void run() {
			showDialog(NETWORK_DIALOG);
		}
	};

	/**
	 * Clears app state, deletes the cached STUN info and finishes, then asks AlarmManager to
	 * relaunch this activity one second later. The activity's prefs must already be loaded, since
	 * the file name uses the saved op code.
	 */
	public static void restartApp(RootActivity context) {
		AppStateHelper.clear();

		/*
		** Delete STUN_INFO
		*/
		int idx = IpDetector.getIndex(DialerService.interfaces);
		// The file name is the op code plus the interface index when that index is non-zero: op
		// code "555" with index 2 gives "STUN_INFO_555_2", and with index 0 just "STUN_INFO_555".
		context.deleteFile("STUN_INFO_" + context.prefs.getString("op_code", "") + (idx != 0 ? "_" + idx : ""));
		SIPProvider.getStunInfo().reset();

		context.finish();
		Intent restartIntent = new Intent(context, RootActivity.class);
		// FLAG_IMMUTABLE is added only from API 23, where the flag exists. FLAG_CANCEL_CURRENT
		// replaces any earlier pending intent that has the same request code.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 123456, restartIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT
				| PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, so on a sleeping device the relaunch fires at the first
		// wake after the one-second delay.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
		SIPProvider.getStunInfo().reset();
	}

	/**
	 * Back from the Wi-Fi settings, onResume restarts the signalling.
	 */
	static void refreshAfterWifiSettings(RootActivity activity) {
		activity.pendingRefresh = true;
	}

	static void showNetworkDialog(RootActivity activity) {
		// Posting defers showDialog to the handler's looper, so callers in receivers and listeners
		// never build the dialog inline.
		activity.handler.post(activity.networkDialogTask);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.info("Root Activity started");
		ActivityHelper.applyDefaults(this);
		// Same preferences file that SplashScreen uses; later steps read op_code, credentials and
		// flags from it.
		prefs = getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		ITelMobileDialerGUI.firstLaunch = prefs.getBoolean("first_launch", true);

		// Service start, binding and customization setup share one try. A failure in any step
		// skips the rest and is only logged, and serviceManager stays null if the failure comes
		// before it is assigned.
		try {
			dialerServiceIntent = new Intent(this, DialerService.class);
			startService(dialerServiceIntent);

			startService(new Intent(this, CommonDataLoaderService.class));

			/*
			** GUI service binder
			*/
			com.elvalio.itelmobiledialer.service.ServiceBinder binder = new com.elvalio.itelmobiledialer.service.ServiceBinder(this);
			binder.bind();
			serviceManager = binder;

			CustomizationManager.getInstance(RootActivity.this).init(RootActivity.this, SIPProvider.getStunInfo().enableCustomization);

		} catch (Exception e) {
			AppLogger.error(e);
		}

		gpsTracker  = new GPSTracker(this);
        geocoder    =new Geocoder(this, Locale.getDefault());

		// Registered before the splash branch, so an "operator_name" broadcast that arrives while
		// the splash is shown is received.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("splash_intent"));
        // An empty saved op code is seeded from the bundled string resource, and opCode then takes
        // the result as the value onActivityResult compares against.
        if(prefs.getString("op_code", "").length() == 0)
            prefs.edit().putString("op_code", getString(R.string.opcode)).apply();
        opCode = prefs.getString("op_code", "");
		// Reads both choices with their defaults and writes them back, so the keys exist in
		// preferences from the first launch.
		int autoStartProvision = prefs.getInt("autostart", R.id.auto_start_no);
		int integrateWithDialer = prefs.getInt("integratewithdialer", R.id.integrate_native_no);
		prefs.edit().putInt("autostart", autoStartProvision).putInt("integratewithdialer", integrateWithDialer).apply();
		operatorCodeTask = new OperatorCodeDialogTask();

		// The splash is skipped when a restricted-country message is present. The tabs are then
		// built at once, and checkCredentials does not open settings.
		if (splashPending && SIPProvider.getStunInfo().restrictedCountryErrorMsg.isEmpty()) {
			AppLogger.debug("Splash Flag == True");
			setContentView(R.layout.splash);
			ImageView loaderImageView = (ImageView) findViewById(R.id.splash_bg_image_view);
			boolean enableCustomization = prefs.getBoolean("enable_customization", false);
			long checksum = prefs.getLong("image_checksum", 0);

			AppLogger.info("enableCustomization: " + enableCustomization + " ImageChecksum: " + checksum);
			CustomizationManager.getInstance(RootActivity.this).loadSplashImage(this, loaderImageView, checksum, enableCustomization);
		} else {
			AppLogger.debug("Splash Flag == False");
			setupMainUi();
		}

		/*
		** Send GET_REGISTRATION_STATUS
		*/
		Intent intent = IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", "GET_REGISTRATION_STATUS", "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        /*
        ** Print intent extras
        */
        Intent newIntent=getIntent();
        if (newIntent.getExtras() != null){
            for (String key : newIntent.getExtras().keySet()) {
                AppLogger.debug("IntentExtra: " + key + " -> " + newIntent.getExtras().get(key));
            }
        }

        /*
        ** Message from FCM
        */
        String title=newIntent.getStringExtra("title");
        String body=newIntent.getStringExtra("body");
        String link=newIntent.getStringExtra("link");

        // A push message needs both a title and a body. It is stored as a type 0 message, with
        // linkFlag 1 when a link is present and 0 otherwise, and then shown in DialogActivity.
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(title)){

            AppLogger.info("Going to create message entry!!");

            MessageEntry entry = new MessageEntry();
            entry.body = body;
            entry.title = title;
            entry.timestamp = System.currentTimeMillis();
            entry.type = 0;
            if (!TextUtils.isEmpty(link))
                entry.linkFlag = 1;
            else entry.linkFlag = 0;
            ContactRepository.getInstance(this).insertMessage(entry);

            AppLogger.info("message entry created");

            AppLogger.info("Going to create alert dialog");

            Intent i = new Intent(this, DialogActivity.class);
            // NEW_TASK together with REORDER_TO_FRONT brings a running DialogActivity forward
            // instead of stacking another one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("KEY_DIALOG_TYPE", DialogActivity.DialogType.MESSAGE_FROM_FCM);
            i.putExtra("KEY_DIALOG_MESSAGE", body);
            i.putExtra("KEY_DIALOG_TITLE", title);
            if (!TextUtils.isEmpty(link))
                i.putExtra("KEY_DIALOG_LINK",link);
            startActivity(i);

            AppLogger.info("alert dialog created");
        }

        // Also called from onNewIntent, so a launch during an ongoing call returns to the call
        // screen.
        openCallFrameIfActive();
	}

    @Override
    protected final Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder;
        AlertDialog dia = null;
        switch (id) {
            case NETWORK_DIALOG:
                builder = new AlertDialog.Builder(this);
                builder.setIcon(CustomizationManager.getInstance(this).getIcon());
                builder.setMessage(R.string.network_dialog_content).setTitle(R.string.network_dialog_title)
                        .setPositiveButton(R.string.network_dialog_connect, new RootWifiSettingsClickListener(this))
                        .setNegativeButton(R.string.network_dialog_work_offlie, new RootExitClickListener(this))
                        .setOnCancelListener(new RootCancelListener(this));

                dia = builder.create();
                break;
            case CHECK_CREDENTIAL:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.empty_credential_title)
                        .setIcon(CustomizationManager.getInstance(this).getIcon())
                        .setMessage(R.string.empty_credential_alert)
                        .setPositiveButton(R.string.yes_button, new CredentialYesClickListener(this))
                        .setNegativeButton(R.string.no_button, new CredentialNoClickListener(this))
                        .setOnCancelListener(new CredentialCancelListener(this));

                dia = builder.create();
                break;
            case SHOW_OPCODE_DIALOG:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.opcode_changed_title)
                        .setIcon(CustomizationManager.getInstance(this).getIcon())
                        .setMessage(R.string.opcode_changed_alert)
                        .setPositiveButton(R.string.ok_button, new OpCodeChangedOkListener(this));
                // Not cancellable, so only the OK listener can close it.
                builder.setCancelable(false);

                dia = builder.create();
                break;
        }

        return dia;
    }

	@Override
	public final void finish() {
		AppStateHelper.clear();
		super.finish();
	}

	/**
	 * Stops the service and posts DelayedTask one second later; this requires serviceManager to be
	 * non-null.
	 */
	public final void exitApp() {

		AppStateHelper.clear();
		serviceManager.unbind();
		stopService(dialerServiceIntent);
		handler.postDelayed(new DelayedTask(this, 0), 1000);
	}

	public final void showOperatorPrompt() {
		handler.post(operatorCodeTask);
	}

	public final String getOperatorName() {
		return operatorName;
	}

	/**
	 * Digits reach the service only while SIPProvider reports registration and are dropped
	 * otherwise; service errors are printed, not thrown.
	 */
	public final void sendDialedDigits(String digits) {
		try {
			if (SIPProvider.isRegistered) {
				serviceManager.getService().sendDigits(digits);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String action = intent.getAction();

		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			AppLogger.debug(intent.getDataString());
			ContactUtils.ContactInfo mobileContactInfo = null;
			Uri data = intent.getData();
			try {
				if (data != null) {
					ContactUtils.ContactInfo contactInfo = new ContactUtils.ContactInfo();

					// Only the first row is read, and an empty cursor leaves every field null, so
					// the MIME checks below send nothing. A failing query skips the assignment
					// below and leaves mobileContactInfo null.
					Cursor dataCursor = getContentResolver().query(data, null, null, null, null);
					if (dataCursor != null) {
						if (dataCursor.moveToFirst()) {
							contactInfo.mimeType = dataCursor.getString(dataCursor.getColumnIndex(CommonDataKinds.Phone.MIMETYPE));
							contactInfo.number = dataCursor.getString(dataCursor.getColumnIndex(CommonDataKinds.Phone.DATA1));
							contactInfo.summary = dataCursor.getString(dataCursor.getColumnIndex(CommonDataKinds.Phone.DATA2));
							contactInfo.details = dataCursor.getString(dataCursor.getColumnIndex(CommonDataKinds.Phone.DATA3));
							contactInfo.name = dataCursor.getString(dataCursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
						}
						dataCursor.close();
					}
					mobileContactInfo = contactInfo;
				}
			}
			catch (Exception e){

			}
			if (mobileContactInfo != null) {
				AppLogger.debug("name: " + mobileContactInfo.name + "number: " + mobileContactInfo.number + "mimetype: "
						+ mobileContactInfo.mimeType + "summery: " + mobileContactInfo.summary + "details: " + mobileContactInfo.details);

				if (mobileContactInfo.mimeType != null) {
					// Only the app's own call and IM MIME types act; the number is broadcast as
					// the extra of "startcall" or "startims".
					if (mobileContactInfo.mimeType.equalsIgnoreCase("vnd.android.cursor.item/com.elvalio.itelmobiledialer.mimetype_call")) {
						sendDialerGuiIntent("startcall", mobileContactInfo.number);

					} else if (mobileContactInfo.mimeType.equalsIgnoreCase("vnd.android.cursor.item/com.elvalio.itelmobiledialer.mimetype_im")) {
						sendDialerGuiIntent("startims", mobileContactInfo.number);
					}
				}
			}
		}
		Bundle extraBundle = intent.getExtras();
		if (extraBundle != null) {
			// Index 3 is the settings tab and index 0 the call log, following the order in which
			// setupMainUi adds the tabs; tabHost is null until then.
			if (extraBundle.containsKey("hi")) {
				tabHost.setCurrentTab(3);
			} else if (extraBundle.containsKey("missed")) {
				tabHost.setCurrentTab(0);
			}
		}

		openCallFrameIfActive();
	}

	/**
	 * Does nothing until setupMainUi has found the balance view.
	 */
	public final void setBalance(String balanceText) {
		AppLogger.debug("called setBalance: " + balanceText + " Registartion status: " + SIPProvider.isRegistered);
		if (this.balanceText != null) {
			this.balanceText.setText(balanceText);
		}
	}

	/**
	 * Passes the service credentials and the proxy host and port to TopUpManager, then shows tab
	 * 4, the MorePageActivity tab. A failure while reading them is printed, and the tab still
	 * switches.
	 */
	public final void openTopUp() {
		selectDialpadTab();
		DialerService service = serviceManager.getService();
		try {
			String DIALER_USER = service.getUsername();
			String DIALER_PASS = service.getPassword();
			String PROXY_ADDRESS = SIPProvider.proxyAddress.getAddress().getHostAddress();
			TopUpManager.configure(SIPProvider.proxyAddress.getPort(), DIALER_USER, DIALER_PASS, PROXY_ADDRESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tabHost.setCurrentTab(4);
	}

	@Override
	protected final void onDestroy() {
		try {
			AppStateHelper.clear();

			LocalBroadcastManager.getInstance(RootActivity.this).unregisterReceiver(receiver);
			serviceManager.unbind();
			stopService(dialerServiceIntent);

			gpsTracker.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected final void onResume() {
		super.onResume();

		// Set by refreshAfterWifiSettings and cleared after the restart, so the restart runs once
		// per return from the settings.
		if(pendingRefresh){
			restartSipProvider();
			pendingRefresh = false;
		}

		// Refreshes the icon and balance on every resume, since they may change while another
		// screen is in front.
		showRegistration();
	}

	/**
	 * The registration icon and the balance as SIPProvider holds them; also on each change the
	 * service reports ("registration_changed").
	 */
	private void showRegistration() {
		setRegistrationIcon(SIPProvider.isRegistered);
		String balance = SIPProvider.balance;
		// A null or empty balance leaves the previous text in place. Balance "12.50" with currency
		// "USD" shows the balance label followed by "12.50 USD".
		if (balance != null && balance.length() > 0) {
			setBalance(getString(R.string.balance_colon) + SIPProvider.balance + " " + SIPProvider.currency);
		}
	}

	@Override
	protected final void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	public final void setRegistrationIcon(boolean isRegistrationSuccessful) {
		int registrationIconID = isRegistrationSuccessful ? R.drawable.active : R.drawable.inactive;

		// Null until setupMainUi, so calls made while the splash is shown have no effect.
		if (registrationIcon != null) {
			registrationIcon.setBackgroundResource(registrationIconID);
		}
	}

	public final void showTabNotification() {
		ContactRepository.getInstance(this).updateNotification();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only SAVE_OP, the settings screen opened by checkCredentials, is handled.
		switch (requestCode) {
		case SAVE_OP:
			// A saved op code that differs from the one the app started with shows the
			// non-cancellable opcode-changed dialog and skips the credential step.
			if (!prefs.getString("op_code", "").equals(opCode)) {
				showDialog(SHOW_OPCODE_DIALOG);
				break;
			}
			// When both username and password are saved, sends message what=11 to the service's
			// handler.
			if ((!TextUtils.isEmpty(prefs.getString("username", ""))) && (!TextUtils.isEmpty(prefs.getString("password", "")))) {
	            Message msg = serviceManager.getService().obtainMessage();
                msg.what = 11;
                serviceManager.getService().sendMessage(msg);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Synchronized on the activity, so concurrent callers send their broadcasts one at a time.
	 */
	final synchronized void restartSipProvider() {
		// Asks the dialer service to restart the SIP provider
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra("restart_sip_provider", "");
		LocalBroadcastManager.getInstance(RootActivity.this).sendBroadcast(intent);
	}

	private void addTab(TabHost.TabSpec spec, Drawable drawable, Intent intent) {
		// Inflated with attachToRoot false so the view can be passed to setIndicator; the icon is
		// scaled to fit the tab.
		View tab = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		ImageView tabImageView = (ImageView) tab.findViewById(com.karumi.dexter.R.id.icon);
		tabImageView.setImageDrawable(drawable);
		tabImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		spec.setIndicator(tab);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	/**
	 * Replaces the splash with the tab layout. The add order fixes the indices used elsewhere: 0
	 * recents, 1 contacts, 2 dialpad, 3 settings, 4 more.
	 */
	private void setupMainUi() {
		try {
			setContentView(R.layout.activity_root);
			registrationIcon = (ImageView) findViewById(R.id.registration_status);
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			if (!SIPProvider.getStunInfo().VOIP) {
				registrationIcon.setVisibility(View.INVISIBLE);
			}
			balanceText = (TextView) findViewById(com.karumi.dexter.R.id.info);
			stunInfo = SIPProvider.getStunInfo();
		
			Intent intent;
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			tabHost.setup();

			TabHost.TabSpec recentsTab = tabHost.newTabSpec("tide1");
			TabHost.TabSpec contactsTab = tabHost.newTabSpec("tid2");
			TabHost.TabSpec dialpadTab = tabHost.newTabSpec("tid3");
			TabHost.TabSpec settingsTab = tabHost.newTabSpec("tid4");
			TabHost.TabSpec moreTab = tabHost.newTabSpec("tid5");
			intent = new Intent(this, CallLogActivity.class);
			addTab(recentsTab, getResources().getDrawable(R.drawable.tab_selector_recents), intent);

			intent = new Intent(this, PhoneBookActivity.class);
			addTab(contactsTab, getResources().getDrawable(R.drawable.tab_selector_contacts), intent);

			intent = new Intent(this, ITelMobileDialerGUI.class);
			addTab(dialpadTab, getResources().getDrawable(R.drawable.tab_selector_dialpad), intent);

			intent = new Intent(this, SettingsActivity.class);
			addTab(settingsTab, getResources().getDrawable(R.drawable.tab_selector_settings), intent);

			intent = new Intent(this, MorePageActivity.class);
			addTab(moreTab, getResources().getDrawable(R.drawable.tab_selector_more), intent);

			// Touch listeners go on tabs 0, 1 and 3 only; the dialpad and more tabs keep the
			// default behaviour.
			tabHost.getTabWidget().getChildTabViewAt(0).setOnTouchListener(new RecentsTouchListener(this));
			tabHost.getTabWidget().getChildTabViewAt(1).setOnTouchListener(new ContactsTouchListener(this));
			tabHost.getTabWidget().getChildTabViewAt(3).setOnTouchListener(new SettingsTouchListener(this));

			selectDialpadTab();

			// Runs after stunInfo is set above, because it reads that field.
			checkCredentials();
			showTabNotification();

			// The automatic update check needs a connection and this preference, which defaults to
			// on. It passes 0, while the receiver's "check_for_update" path passes 1.
			if (ActivityHelper.isConnected()
					&& prefs.getBoolean("check_update_automatically", true)
					){
				ActivityHelper.startUpdateCheck(RootActivity.this, 0);
			}

		} catch (Exception e) {
			// Any failure is only logged, and the UI stays as far as it got.
			AppLogger.error(e);
		}
	}
	
	final void showOperatorCodeDialog(Context context) {
		// A dialog that is already showing is kept, so repeated "get_operator" broadcasts do not
		// stack dialogs.
		if (operatorCodeDialog == null || !operatorCodeDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Operator Code");
            builder.setMessage(R.string.opcode_message);
			LayoutInflater inflater = getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.edittext_operatorcode, null);
			final EditText opCodeText = dialogView.findViewById(R.id.opcode);
			builder.setView(dialogView);
			builder.setCancelable(true);
			// The positive button has no listener of its own; OperatorCodeShowListener receives
			// the EditText once the dialog is shown.
			builder.setPositiveButton(R.string.ok, null);
			builder.setOnCancelListener(new OperatorCodeCancelListener(this));
			operatorCodeDialog = builder.create();
			operatorCodeDialog.setOnShowListener(new OperatorCodeShowListener(this, opCodeText));
			operatorCodeDialog.show();
		}
	}

	/**
	 * Opens settings for a result when required credentials are missing, unless a
	 * restricted-country message is set.
	 */
	private void checkCredentials() {

		String DIALER_USERNAME = prefs.getString("username", "");
		String DIALER_PASSWORD = prefs.getString("password", "");
		String DIALER_AUTHENTICATION_ID = prefs.getString("PIN", "");
		String DIALER_AUTHENTICATION_PASSWORD = prefs.getString("pass", "");

		boolean needCallThroughCredential = false, needDialerCredential = false, CALLTHROUGH_AUTHENTICATION_ID_NEED = false, CALLTHROUGH_AUTHENTICATION_PASSWORD_NEED = false;

        // Auto-provisioning removes the need for a username and password; otherwise either one
        // being empty is enough.
        needDialerCredential = !stunInfo.AUTO_PROVISION && (DIALER_USERNAME.length() == 0 || DIALER_PASSWORD.length() == 0);

		// What call-through needs depends on DID_AUTHENTICATION_TYPE: 1 requires the PIN, 2
		// requires the PIN and the pass, and any other value requires nothing. With type 2, PIN
		// "77" and an empty pass, only the password flag is set, which still opens settings.
		if (stunInfo.CALLTHROUGH) {
			if (stunInfo.DID_AUTHENTICATION_TYPE == 1) {
				if (DIALER_AUTHENTICATION_ID.length() == 0) {
					CALLTHROUGH_AUTHENTICATION_ID_NEED = true;
				}
			} else if (stunInfo.DID_AUTHENTICATION_TYPE == 2) {
				if (DIALER_AUTHENTICATION_ID.length() == 0) {
					CALLTHROUGH_AUTHENTICATION_ID_NEED = true;
				}
				if (DIALER_AUTHENTICATION_PASSWORD.length() == 0) {
					CALLTHROUGH_AUTHENTICATION_PASSWORD_NEED = true;
				}
			}
		}

		needCallThroughCredential = CALLTHROUGH_AUTHENTICATION_ID_NEED | CALLTHROUGH_AUTHENTICATION_PASSWORD_NEED;

		if (needDialerCredential | needCallThroughCredential) {
			if(stunInfo.restrictedCountryErrorMsg.isEmpty()) {
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.putExtra("started_from", "root_check_for_settings");
			startActivityForResult(intent, SAVE_OP);
		}
	}

    }

    /**
     * A whitespace-only entry shows a toast and keeps the dialog open. Otherwise the untrimmed
     * text is saved with a synchronous commit, and opCode follows it so onActivityResult sees no
     * change. The SIP provider then restarts.
     */
    public static void saveOperatorCode(RootActivity activity, EditText opCodeText, DialogInterface dialog) {
        if (opCodeText.getText().toString().trim().length() > 0) {
            dialog.dismiss();
            String opcode = opCodeText.getText().toString();
            activity.prefs.edit().putString("op_code", opcode).commit();
            activity.opCode = opcode;
            activity.restartSipProvider();
        } else
            Toast.makeText(activity, "Please enter operator code first.", Toast.LENGTH_LONG).show();
    }

	/**
	 * Builds the intent through IntentFactory on the "dialerguiintent" action, the same action
	 * that restartSipProvider uses.
	 */
	private void sendDialerGuiIntent(String action, String extra) {
		Intent intent = IntentFactory.createIntent("com.elvalio.itelmobiledialer.dialerguiintent", action, extra);
		LocalBroadcastManager.getInstance(RootActivity.this).sendBroadcast(intent);
	}

	/**
	 * Index 2 is the dialpad tab; tabHost must already be set up.
	 */
	public final void selectDialpadTab() {
		tabHost.setCurrentTab(2);
	}

	/**
	 * Shows the dialpad and sends message what=12 to the service's handler.
	 */
	public final void requestRegistrationRefresh() {
		selectDialpadTab();
		Message msg = serviceManager.getService().obtainMessage();
		msg.what = 12;

		serviceManager.getService().sendMessage(msg);
	}

    private void openCallFrameIfActive() {
        // Opens the call screen only when CallFrameGUIActivity reports it is running and the call
        // state is neither INITIATING nor READY.
        if (SIPProvider.callState != CallState.INITIATING && SIPProvider.callState != CallState.READY && CallFrameGUIActivity.running) {
            Intent intent = new Intent(this, CallFrameGUIActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }
}
