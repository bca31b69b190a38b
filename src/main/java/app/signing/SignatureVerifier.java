/*
 * Computes a signature hash string for the running package and a hex digest of a file. The static
 * block fills the digest algorithm name and two Base64 certificate strings before either method
 * runs. getSignatureHash parses those certificates and passes them, with the package name, to a
 * PackageManager method found by reflection. It then blocks on a lock condition until a proxied
 * listener, backed by CertificateCallbackHandler, stores a result in a shared Holder and signals.
 */
package app.signing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import codec.StringDecoder;

import io.Streams;

import collections.ListUtils;

import runtime.Checks;

import runtime.Holder;

public final class SignatureVerifier {

    /**
     * Set in the static block and passed to MessageDigest.getInstance, so it must name an
     * available algorithm or computeFileDigest throws.
     */
    public static String digestAlgorithm = "";
    public static final SignatureVerifier instance;
    public static final String[] certificates;

    static {
        digestAlgorithm = StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        instance = new SignatureVerifier();
        // Each entry is the Base64 text of one encoded certificate, decoded in getSignatureHash.
        certificates = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    }

    /**
     * Returns null if any step inside the locked region throws; errors while parsing certificates
     * are rethrown unchecked instead.
     */
    public static final String getSignatureHash(Context context) {
        try {
            StringDecoder.decode("", "");
            CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decode("", ""));
            String[] certificateStrings = SignatureVerifier.certificates;
            ArrayList<Certificate> certificates = new ArrayList<>(certificateStrings.length);
            for (String certString : certificateStrings) {
                // Flag 0 is Base64.DEFAULT.
                certificates.add(factory.generateCertificate(new ByteArrayInputStream(Base64.decode(certString, 0))));
            }

            ArrayList certList = ListUtils.toArrayList(certificates);

            Holder<String> newControlSignature = new Holder<>();
            ReentrantLock mutex = new ReentrantLock();
            Condition cond = mutex.newCondition();
            // The lock is held until await releases it, and signalling a condition requires
            // holding its lock, so the handler cannot signal before this thread waits.
            mutex.lock();
            try {
                Field sk = Class.forName(StringDecoder.decode("", "")).getField(StringDecoder.decode("", ""));
                Checks.checkNotNull(sk, StringDecoder.decode("", ""));
                // Static field read with a null receiver; the value goes both to the handler and
                // to the int parameter of the invoked method.
                Object sdk11 = sk.get(null);
                Class listenerClass = Class.forName(StringDecoder.decode("", ""));
                // Every call on the proxy goes to CertificateCallbackHandler, which shares the
                // holder, mutex and condition with this method.
                Object listener = Proxy.newProxyInstance(SignatureVerifier.class.getClassLoader(), new Class[]{listenerClass},
                        new CertificateCallbackHandler(sdk11, newControlSignature, mutex, cond));
                Checks.checkNotNull(listener, StringDecoder.decode("", ""));
                Method miiPC = PackageManager.class.getMethod(StringDecoder.decode("", ""),
                        String.class, boolean.class, int.class, List.class, listenerClass);
                Checks.checkNotNull(miiPC, StringDecoder.decode("", ""));
                miiPC.invoke(context.getPackageManager(), context.getPackageName(), false, sdk11, ListUtils.toArrayList(certList), listener);
                // The callback handler stores the result and signals the condition
                cond.await();
                // The value is whatever the handler stored and may be null.
                return newControlSignature.value;
            } catch (Throwable e) {
                return null;
            } finally {
                mutex.unlock();
            }
        } catch (Throwable t) {
            // rethrowUnchecked always throws; the throw only satisfies the compiler.
            throw rethrowUnchecked(t);
        }
    }

    public static final String computeFileDigest(String filename) throws Exception {
        InputStream inputStream = new BufferedInputStream(new FileInputStream(new File(filename)), 1024);
        String hexDigest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            byte[] buffer = new byte[1024];
            int numRead;
            do {
                // A read of 0 bytes adds nothing; the loop ends only at end of stream (-1).
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    messageDigest.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
            // Signum 1 reads the digest bytes as a non-negative number; for a 32-byte digest the
            // format becomes "%064x", which keeps leading zeros.
            BigInteger bi = new BigInteger(1, messageDigest.digest());
            hexDigest = String.format("%0" + (messageDigest.getDigestLength() * 2) + "x", bi);
            Checks.checkNotNull(hexDigest, StringDecoder.decode("", ""));
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // The stream is closed with the error passed along, then the original error
                // propagates.
                Streams.closeFinally(inputStream, e);
            }
        }
        // On success the stream is closed with a null cause.
        Streams.closeFinally(inputStream, null);
        return hexDigest;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception passes through without a throws
        // clause.
        throw (T) thrown;
    }

}
