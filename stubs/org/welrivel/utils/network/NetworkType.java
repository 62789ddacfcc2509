package org.welrivel.utils.network;

/**
 * Stand-in for the SDK's network kinds (not shipped), in the order of the app's settings:
 * Any network, Wi-Fi, GPRS, 3G, EDGE, Other network.
 */
public enum NetworkType {
    ANY, WIFI, GPRS, NETWORK_3G, EDGE, OTHER
}
