package com.solvilio.dataman.sdk.cognamer;

/**
 * A device that CogNamer discovery found; named by Xamarin's wrapper, nothing produces one yet.
 */
public class CogNamerDevice {
}
