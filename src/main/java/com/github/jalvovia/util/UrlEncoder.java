/*
 * Gathers URL string helpers and TLS setup for OkHttp. createSslParams builds trust managers from
 * the given X.509 certificates, or from the platform default store when none are given, and key
 * managers from an optional BKS client keystore. It initialises a TLS SSLContext with them and
 * returns the socket factory together with its trust manager. applySsl installs such a factory on
 * an OkHttpClient.Builder, and findX509TrustManager picks the X.509 manager out of each factory's
 * output.
 */
package com.github.jalvovia.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.github.jalvovia.tls.TlsSocketFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class UrlEncoder {


    /**
     * A null array is ignored. A null element makes close() throw a NullPointerException, which
     * the catch swallows like any other close failure, so the loop still closes the remaining
     * ones.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Percent-encodes the characters a URL may not hold (spaces, non-ASCII); its reserved
     * characters and existing escapes stay.
     */
    public static String encode(@NonNull String url) {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%");
    }

    public static String getOrigin(@NonNull String urlStr) {
        int endProtocolIndex = urlStr.indexOf("://") + 3;
        String buffer = urlStr.substring(endProtocolIndex);
        String startProtocol = urlStr.substring(0, endProtocolIndex);
        int endDomainIndex = buffer.indexOf("/");
        if (endDomainIndex != -1) {
            return startProtocol + buffer.substring(0, endDomainIndex);
        }
        return urlStr;
    }

    /**
     * @param certificates a cer certificate file.to verify server.
     * @param bksFile      a bks certificate file. Two-way authentication is required.
     * @param password     bks certificate password. Two-way authentication is required.
     * @return sslParams
     */
    public static SslParams createSslParams(InputStream[] certificates, InputStream bksFile, String password) {
        SslParams sslParams = new SslParams();
        try {
            // Both helpers return null when their input is absent. createKeyManagers also returns
            // null when the keystore fails to load, so the connection then goes ahead with no
            // client key.
            final TrustManager[] trustManagers = createTrustManagers(certificates);
            final KeyManager[] keyManagers = createKeyManagers(bksFile, password);

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            final X509TrustManager trustManager;
            // With certificates, the pinned manager is wrapped: the system store is asked first,
            // and the given certificates only when the system store rejects the chain.
            if (trustManagers != null) {
                trustManager = new CompositeTrustManager(findX509TrustManager(trustManagers));
            } else {
                // 未给证书时用系统默认的信任
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
            }
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.socketFactory = sslContext.getSocketFactory();
            // The trust manager is returned with the factory because
            // OkHttpClient.Builder.sslSocketFactory takes both, as applySsl shows.
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (Exception e) {
            // Every failure here, including the IllegalArgumentException from createTrustManagers,
            // reaches the caller wrapped in an AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first X509TrustManager in array order, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Needs both the stream and the password; either being null means no client key. The same
     * password opens the BKS store and its keys. A load failure is printed and then treated as if
     * no keystore were given.
     */
    private static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) return null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(clientKeyStore, password.toCharArray());
            return factory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null or empty array. Otherwise it stores each certificate in an empty
     * in-memory keystore under its index as alias ("0", "1", ...), closes each stream after
     * parsing it, and builds trust managers that take those certificates as anchors.
     */
    private static TrustManager[] createTrustManagers(InputStream[] certificates) {
        if (certificates == null || certificates.length == 0) return null;
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            for (int i = 0; i < certificates.length; i++) {
                String certificateAlias = String.valueOf(i);
                InputStream certificate = certificates[i];
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            return factory.getTrustManagers();
        } catch (Exception e) {
            // A certificate that fails to load fails the params instead of leaving no pinning
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Checks the server chain against the platform default store first. Only when that rejects the
     * chain is the custom manager tried, and its exception is the one that reaches the caller if
     * it also rejects.
     */
    private static class CompositeTrustManager implements X509TrustManager {

        private X509TrustManager customTrustManager;
        private X509TrustManager defaultTrustManager;

        CompositeTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            this.customTrustManager = customTrustManager;
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            defaultTrustManager = findX509TrustManager(factory.getTrustManagers());

        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }


    }

    /**
     * Result of createSslParams; both fields are set together on success.
     */
    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }


    /**
     * Installs TLS on the builder and returns that same builder for chaining. When the flag is
     * true, createSslParams(null, null, null) supplies the platform default trust manager and no
     * client key. Otherwise the default trust manager backs a context whose socket factory is
     * wrapped in TlsSocketFactory, and any setup failure or a missing X.509 manager leaves the
     * builder unchanged.
     */
    @NonNull
    public static OkHttpClient.Builder applySsl(boolean bypassSSLVerification, @NonNull OkHttpClient.Builder builder) {
        if (bypassSSLVerification) {
            SslParams sslParams = UrlEncoder.createSslParams(null, null, null);
            if (sslParams.socketFactory != null && sslParams.trustManager != null) {
                builder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);

            }
        } else {
            SSLContext sslContext;
            X509TrustManager trustManager;
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
                if (trustManager == null) {
                    return builder;
                }
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
            } catch (Exception e) {
                e.printStackTrace();
                return builder;
            }
            builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), trustManager);
        }
        return builder;
    }

    /**
     * 信任所有
     *
     */
    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
