package com.solvilio.mobile.barcode.sdk.resultcollector;

/**
 * A result put together from several reads; named by Xamarin's wrapper, nothing produces one yet.
 */
public class ComplexResult {
}
