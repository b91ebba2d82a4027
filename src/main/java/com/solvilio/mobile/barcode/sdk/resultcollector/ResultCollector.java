package com.solvilio.mobile.barcode.sdk.resultcollector;

/**
 * Only its listener type is named, by Xamarin's wrapper; nothing here collects results yet.
 */
public class ResultCollector {

    /**
     * One callback for a combined result, the other for a dropped single read.
     */
    public interface ResultCollectorListener {
        void onComplexResultArrived(ComplexResult result);

        void onSimpleResultDropped(SimpleResult result);
    }
}
