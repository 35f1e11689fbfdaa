// Stand-in for Google Mobile Ads' initialisation status (never read).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
