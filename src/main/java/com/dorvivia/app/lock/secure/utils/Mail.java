/*
 * Builds a plain-text JavaMail message from string resources for the host, port, sender and app
 * name, and sends it with one blocking Transport.send call. Because it blocks on the network,
 * sendMail has to run off the main thread.
 */
package com.dorvivia.app.lock.secure.utils;

import android.app.Activity;

import com.dorvivia.app.lock.secure.R;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The recovery mail: sends the PIN to the recovery address through the SMTP server named by the
 * mail_host, mail_port and mail_from strings.
 */
public class Mail {
    private final Activity activity;
    private final String address;
    private final String pin;

    public Mail(Activity activity, String address, String pin) {
        this.activity = activity;
        this.address = address;
        this.pin = pin;
    }

    /**
     * True once the server has accepted the mail; a refusal or an unreachable server throws.
     */
    public boolean sendMail() throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", activity.getString(R.string.mail_host));
        props.put("mail.smtp.port", activity.getString(R.string.mail_port));
        // The session gets only host and port, so JavaMail's defaults apply to every other
        // setting.
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(activity.getString(R.string.mail_from)));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(address));
        message.setSubject(activity.getString(R.string.app_name) + " recovery PIN");
        message.setText("Your PIN is " + pin);
        Transport.send(message);
        // Never returns false: when sendMail returns the result is always true, and failures
        // arrive only as exceptions, so callers must catch them.
        return true;
    }
}
