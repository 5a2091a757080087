/*
 * Holds the intent extra key that PongReceiver reads and a DataStore string preference key built
 * from the same name.
 */
@file:JvmName("PongReceiverKt")

package com.ma.pong_receiver

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

const val PONG_EXTRA_TAG: String = "PONG_TAG"

val SP_DATA: Preferences.Key<String> = stringPreferencesKey(PONG_EXTRA_TAG)
