package com.solvilio.mobile.barcode.sdk;

/**
 * The results of one read; named by Xamarin's wrapper, nothing produces them yet.
 */
public class ReadResults {
}
