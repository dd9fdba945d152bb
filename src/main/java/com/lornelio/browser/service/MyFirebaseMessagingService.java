/*
 * Receives Firebase Cloud Messaging callbacks for incoming messages and for newly issued
 * registration tokens. It builds text with TextBuilder for the sender, the data payload and the
 * notification body.
 */
package com.lornelio.browser.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.text.TextBuilder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final String TAG = "FirebaseService";

    /**
     * Message received from Firebase.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        TextBuilder.newBuilder("From: ").append(from).toString();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The payload map is appended as a whole, so all keys and values go into one string.
            TextBuilder.newBuilder("Message data payload: ").append(remoteMessage.getData()).toString();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only the notification itself is checked for null above; getBody() can still be null.
            TextBuilder.newBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody()).toString();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Each refreshed token goes through this callback, joined after the "token=" prefix.
        TextBuilder.join("token=", token);
    }
}
