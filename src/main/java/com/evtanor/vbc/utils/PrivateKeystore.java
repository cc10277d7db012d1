/*
 * Builds a TLS socket factory that trusts the two certificates bundled as raw resources. The
 * constructor loads both certificates into an in-memory keystore, turns that keystore into trust
 * managers and initializes an SSLContext with them. The static getSSLSocketFactory creates one
 * shared instance on its first call and returns that instance's socket factory every time.
 * Exceptions during setup are only logged.
 */
package com.evtanor.vbc.utils;

import android.content.Context;

import com.evtanor.vbc.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class PrivateKeystore {

    private Context appContext;
    private KeyStore ks;
    private SSLContext sslcontext;

    private static PrivateKeystore thisInstance;

    public static SSLSocketFactory getSSLSocketFactory(Context ctx) {
        // The instance is made once, so the Context passed on later calls is ignored.
        if (thisInstance == null)
            thisInstance = new PrivateKeystore(ctx);
        return thisInstance.getSSLContext();
    }

    public PrivateKeystore(Context context) {
        appContext = context;
        generateKeyStore();
    }

    private void generateKeyStore() {
        try {

            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore; without this load, setCertificateEntry
            // throws.
            ks.load(null, null);
            ks.setCertificateEntry("geo", getCertificate(R.raw.geotrust));
            ks.setCertificateEntry("vs", getCertificate(R.raw.verisign));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);

            sslcontext = SSLContext.getInstance("TLS");
            // With null key managers no client certificate is offered, and with a null random
            // source the default one is used.
            sslcontext.init(null,tmf.getTrustManagers(), null);

        } catch (Exception e) {
            Logger.i(e.getMessage());
        }


    }

    private Certificate getCertificate(int resourceId) {
        InputStream inputStream = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The inner finally closes the stream even when parsing fails; any failure makes this
            // method return null.
            inputStream = new BufferedInputStream(appContext.getResources().openRawResource(resourceId));
            try {
                return cf.generateCertificate(inputStream);
            } finally {
                inputStream.close();
            }

        } catch (Exception e) {
        }
        return null;
    }




    private SSLSocketFactory getSSLContext() {
        return sslcontext.getSocketFactory();
    }
}
