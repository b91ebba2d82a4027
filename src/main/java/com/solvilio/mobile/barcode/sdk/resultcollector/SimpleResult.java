package com.solvilio.mobile.barcode.sdk.resultcollector;

/**
 * One read that a result collector dropped; named by Xamarin's wrapper, nothing produces one yet.
 */
public class SimpleResult {
}
