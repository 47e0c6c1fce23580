/*
 * Holds one operator's settings as public fields. load() fills them from a Properties set, where a
 * missing key gives false, 0 or empty. reset() loads an empty set, so every field returns to those
 * defaults.
 */
package com.elvalio.itelmobiledialer.signalling;

import java.util.Properties;

/**
 * The operator's settings, as the provisioning answer gave them and the STUN_INFO file keeps them.
 */
public final class StunInfo {
    public boolean VOIP;
    public boolean AUTO_PROVISION;
    public boolean CALLTHROUGH;
    public int DID_AUTHENTICATION_TYPE;
    public boolean enableCustomization;
    /**
     * Never read from the properties: load() clears it, and SignalingConfig sets it from
     * restrictedMessage when the device's network country is on the restricted list.
     */
    public String restrictedCountryErrorMsg = "";
    public String imageDownloadURL = "";
    public String operatorName = "";
    public String restrictedCountries = "";
    public String restrictedMessage = "";
    public String signalingHost = "";
    public int signalingPort;
    public String signalingExtension = "";
    /** The app version the operator offers (ActivityHelper.startUpdateCheck). */
    public String latestVersion = "";
    /** The phone number a call-through call dials first (DialerGuiReceiver). */
    public String accessNumber = "";

    public synchronized void reset() {
        load(new Properties());
    }

    synchronized void load(Properties p) {
        // Boolean.parseBoolean gives true only for "true", in any case; anything else, including a
        // missing key, is false.
        VOIP = Boolean.parseBoolean(p.getProperty("voip", "false"));
        AUTO_PROVISION = Boolean.parseBoolean(p.getProperty("autoProvision", "false"));
        CALLTHROUGH = Boolean.parseBoolean(p.getProperty("callthrough", "false"));
        // Integer.parseInt throws NumberFormatException on a non-numeric value. The fields before
        // it are then loaded and the rest keep their old values.
        DID_AUTHENTICATION_TYPE = Integer.parseInt(p.getProperty("didAuthenticationType", "0"));
        enableCustomization = Boolean.parseBoolean(p.getProperty("enableCustomization", "false"));
        imageDownloadURL = p.getProperty("imageDownloadURL", "");
        operatorName = p.getProperty("name", "");
        restrictedCountries = p.getProperty("restrictedCountries", "");
        restrictedMessage = p.getProperty("restrictedMessage", "");
        restrictedCountryErrorMsg = "";
        signalingHost = p.getProperty("signalingHost", "");
        // 0 when missing; resumeRegistration uses the port only when signalingHost is set.
        signalingPort = Integer.parseInt(p.getProperty("signalingPort", "0"));
        signalingExtension = p.getProperty("signalingExtension", "");
        latestVersion = p.getProperty("latestVersion", "");
        accessNumber = p.getProperty("accessNumber", "");
    }
}
