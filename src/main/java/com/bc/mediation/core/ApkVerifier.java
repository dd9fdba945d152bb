package com.bc.mediation.core;

import com.bc.mediation.core.loader.CoreInitializer;

/**
 * Keeps the core that passed initialisation; the SDK counts as ready only with one.
 */
public class ApkVerifier {
    public static CoreInitializer coreInitializer;

    public static boolean isVerified() {
        return coreInitializer != null && coreInitializer.isInitialized();
    }
}
