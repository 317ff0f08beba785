/*
 * Checks a server's hostname during a TLS handshake.
 */
package com.dalrafen.smartkitchen.data.http

import androidx.compose.runtime.internal.StabilityInferred
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

@StabilityInferred(parameters = 0)
class TrustAllNameVerifier : HostnameVerifier {
    override fun verify(
        hostname: String?, session: SSLSession?
    ): Boolean {
        // A missing hostname or session is rejected outright; otherwise the platform's default
        // HttpsURLConnection verifier makes the decision.
        if (hostname == null || session == null) {
            return false
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
