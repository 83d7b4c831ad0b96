package com.braretec.iptv4all.model;

/**
 * Gson body of the alarm/getCountryDateTime answer. No field of it is read anywhere.
 */
public class ServerDateTime {
}
