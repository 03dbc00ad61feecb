/*
 * Checks that starting a Host logs an update notice built from a local HTTPS server standing in
 * for SpigotMC's legacy update endpoint. The JDK's keytool creates an RSA key pair for
 * api.spigotmc.org. The same keystore serves as the server's key and as the only trust anchor of
 * the TLS context. The endpoint answers "1.1.0" only for the query resource=125457 and "none" for
 * any other, and the Host is awaited until it logs the comparison with its running 1.0.0.
 */
package it.pose.trophies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SpigotMC's API host resolves to this machine (the hosts file the build passes to the JVM), where
 * an HTTPS server with a certificate of its own answers.
 */
class UpdateCheckerTest {

    @Test
    void logsTheLatestVersionAgainstTheRunningOne(@TempDir File dir) throws Exception {
        char[] password = "secret".toCharArray();
        File keys = new File(dir, "api.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storepass", "secret", "-alias", "api", "-keyalg", "RSA",
                "-dname", "CN=api.spigotmc.org", "-ext", "SAN=dns:api.spigotmc.org").inheritIO().start();
        // keytool exits with 0 on success; any other code fails the test before the keystore is
        // read.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 443 is the HTTPS default, so a request to api.spigotmc.org that names no port
        // reaches this server.
        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(tls));
        api.createContext("/legacy/update.php", exchange -> {
            byte[] body = ("resource=125457".equals(exchange.getRequestURI().getQuery()) ? "1.1.0" : "none")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        var defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The default factory applies to every HttpsURLConnection created afterwards in this JVM,
        // so the previous one is saved first and put back in the finally block.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            new Host(dir).await("A new version is available: 1.1.0 (running 1.0.0).");
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            api.stop(0);
        }
    }
}
