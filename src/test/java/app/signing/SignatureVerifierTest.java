/*
 * SignatureVerifier.getSignatureHash throws CertificateException for the test application, and
 * computeFileDigest throws NoSuchAlgorithmException for a small temporary file.
 */
package app.signing;

import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignatureVerifierTest {
    /** The certificate type and the digest algorithm are hidden strings: both checks stop there. */
    @Test
    public void signatureChecksStopAtTheirHiddenAlgorithmNames() throws Exception {
        assertThrows(CertificateException.class, () -> SignatureVerifier.getSignatureHash(RuntimeEnvironment.getApplication()));
        // A real three-byte file gives computeFileDigest a readable path, so the failure comes
        // from the algorithm lookup and not from a missing file.
        File file = File.createTempFile("apk", ".bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        assertThrows(NoSuchAlgorithmException.class, () -> SignatureVerifier.computeFileDigest(file.getPath()));
    }
}
