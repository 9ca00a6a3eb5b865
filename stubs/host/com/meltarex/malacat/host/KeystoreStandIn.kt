// Stands in for the device's hardware keystore "AndroidKeyStore", which Robolectric lacks:
// an in-memory JCA provider (KeyStore + AES KeyGenerator) for tests and host runs only.
package com.meltarex.malacat.host

import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** Robolectric calls this before the Application is created; installs the provider once per JVM. */
class KeystoreStandIn : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = install()

    companion object {
        const val NAME = "AndroidKeyStore"

        /** Idempotent. The first provider added stays, so its keys last for the whole JVM run. */
        @JvmStatic
        fun install() = synchronized(Security::class.java) {
            if (Security.getProvider(NAME) == null) Security.addProvider(StandInProvider())
        }
    }
}

private class StandInProvider : Provider(KeystoreStandIn.NAME, "1.0", "in-memory stand-in for AndroidKeyStore") {
    private val store = ConcurrentHashMap<String, SecretKey>()

    init {
        service("KeyStore", KeystoreStandIn.NAME) { StoreSpi(store) }
        service("KeyGenerator", "AES") { AesGeneratorSpi(store) }
    }

    private fun service(type: String, algorithm: String, make: () -> Any) =
        putService(object : Service(this@StandInProvider, type, algorithm, StandInProvider::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = make()
        })
}

/** Secret keys by alias; load(null) is all the "loading" there is. */
private class StoreSpi(private val keys: MutableMap<String, SecretKey>) : java.security.KeyStoreSpi() {
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key as? SecretKey ?: throw java.security.KeyStoreException("only secret keys are kept")
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException("encoded keys are not supported")
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
        throw UnsupportedOperationException("certificates are not supported")
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    /**
     * Gives the time of the call, not when the key was made, unlike AndroidKeyStore.
     */
    override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
}

/** AES keys stored under the alias of the KeyGenParameterSpec, read by method name (no Android class needed). */
private class AesGeneratorSpi(private val keys: MutableMap<String, SecretKey>) : KeyGeneratorSpi() {
    private var alias: String? = null
    private var bits = 128
    private var random = SecureRandom()

    /**
     * Only the alias and key size are read here; purposes, block modes, padding and
     * user-authentication settings are ignored, whereas AndroidKeyStore binds the key to them and
     * refuses other uses.
     */
    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        try {
            alias = params!!.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            bits = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 128
        } catch (e: Exception) {
            throw InvalidAlgorithmParameterException("needs a KeyGenParameterSpec with an alias", e)
        }
        if (random != null) this.random = random
    }

    override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
    override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")

    override fun engineGenerateKey(): SecretKey {
        val name = alias ?: throw IllegalStateException("not initialised with a KeyGenParameterSpec")
        // The key bytes stay readable through getEncoded, unlike AndroidKeyStore, whose keys
        // cannot be exported and give null there.
        return SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES").also { keys[name] = it }
    }
}
