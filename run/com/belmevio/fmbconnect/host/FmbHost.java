package com.belmevio.fmbconnect.host;

import android.provider.Settings;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import fmbservice.FmbService;

/**
 * The host's part of a run under Robolectric: the service replacement (stubs/service) and a
 * GreenMail mail receiver on this machine, the settings that point the app at them, and the
 * device's ANDROID_ID, which every phone has.
 */
public final class FmbHost {

    /** The mail accounts the app sends from, with the password the setting fmb.mail.password gives it. */
    public static final String[] MAIL_ACCOUNTS = {"support@mail.example", "feedback@mailer.example"};
    public static final String MAIL_PASSWORD = "YOUR_MAIL_PASSWORD";

    private static FmbService service;
    private static GreenMail mail;

    private FmbHost() {
    }

    public static synchronized void start() throws IOException {
        if (service == null) {
            service = new FmbService();
            GreenMailConfiguration accounts = GreenMailConfiguration.aConfig();
            for (String account : MAIL_ACCOUNTS) {
                accounts = accounts.withUser(account, account, MAIL_PASSWORD);
            }
            mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort()).withConfiguration(accounts);
            mail.start();
            System.setProperty("fmb.service.url", service.serviceUrl());
            System.setProperty("fmb.mail.host", mail.getSmtp().getBindTo());
            System.setProperty("fmb.mail.port", String.valueOf(mail.getSmtp().getPort()));
            System.setProperty("fmb.mail.password", MAIL_PASSWORD);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e1f2a3b4c5d6e7f");
    }

    public static FmbService service() {
        return service;
    }

    public static GreenMail mail() {
        return mail;
    }
}
