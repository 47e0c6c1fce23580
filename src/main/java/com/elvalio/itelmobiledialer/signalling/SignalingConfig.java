package com.elvalio.itelmobiledialer.signalling;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elvalio.itelmobiledialer.service.DialerService;

import logging.AppLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

/**
 * Loads the operator's settings from the STUN_INFO file of the current operator and network.
 */
public final class SignalingConfig {
    private static final SignalingConfig instance = new SignalingConfig();

    public static SignalingConfig getInstance() {
        return instance;
    }

    /** "STUN_INFO_" + the operator code, then "_" + the network id unless it is 0. */
    public static String fileName(String opCode, int networkId) {
        return "STUN_INFO_" + opCode + (networkId == 0 ? "" : "_" + networkId);
    }

    public String getCurrentSignalingExtension() {
        return SIPProvider.getStunInfo().signalingExtension;
    }

    /** Returns false when no file is saved for this network. */
    public boolean loadStunInfo(int networkId) {
        return loadStunInfo(DialerService.instance, networkId);
    }

    /** The same for the saved operator code before the service runs: the app's start loads them. */
    public boolean loadStunInfo(Context context, int networkId) {
        if (context == null) {
            return false;
        }
        String name = fileName(context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).getString("op_code", ""), networkId);
        if (!context.getFileStreamPath(name).exists()) {
            return false;
        }
        Properties properties = new Properties();
        try (FileInputStream in = context.openFileInput(name)) {
            properties.load(in);
        } catch (IOException e) {
            AppLogger.error(e);
            return false;
        }
        StunInfo info = SIPProvider.getStunInfo();
        info.load(properties);
        // The device's network country among the operator's restricted ones gives the message.
        String country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if (country != null && !country.isEmpty() && Arrays.asList(info.restrictedCountries.toUpperCase(Locale.ROOT)
                .split(",")).contains(country.toUpperCase(Locale.ROOT))) {
            info.restrictedCountryErrorMsg = info.restrictedMessage;
        }
        SIPProvider.isEnabled = info.VOIP;
        AppLogger.info("loaded " + name);
        return true;
    }
}
