/*
 * Stand-in for the app's REST backend, run on this machine: an HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 and a free port, serving the users, catalogue and metal
 * rates of backend.json beside it. It checks passwords, issues random bearer tokens, filters the
 * catalogue, counts the free views of unpaid users and computes the calculator's cost. Every
 * media path that the data names is served, without a token, as the placeholder media.png. start()
 * points the app at it through the system property malacat.base_url, which NetworkConfig reads
 * once, so call it before the app's first request.
 */
package com.meltarex.malacat.host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Collections
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/**
 * Each request is logged and held for replyDelayMs. Its query and body parameters are then merged
 * into one map, where a body value wins over a query value of the same name, and routed under the
 * object's lock, which start, reset, ban and setRate also take. route serves media paths first,
 * then answers 404 or 405 from its path table. The two auth paths need no token; every other path
 * needs a live bearer token (otherwise 401 with no body) of a user who is not banned. A refresh
 * token works once, and an IllegalArgumentException while parsing or routing becomes 400.
 */
object Backend {
    private val defaultLifetime = System.getProperty("malacat.backend.token_seconds")?.toLongOrNull() ?: 3600L

    /** Lifetime of the access tokens issued from now on. */
    @Volatile
    var tokenLifetimeSeconds: Long = defaultLifetime

    /** How long each reply waits before it is sent, so that a test can act while a request is in flight. */
    @Volatile
    var replyDelayMs: Long = 0

    private val log: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Every request since the last reset, as "METHOD /path?query". */
    val requests: List<String> get() = log

    private class Session(val userId: Long, val expiresAt: Long)
    private class Reply(
        val status: Int, val body: JsonElement?, val headers: Map<String, String> = emptyMap(), val bytes: ByteArray? = null
    )

    private var server: HttpServer? = null
    private var baseUrl = ""
    private var settings = JsonObject(emptyMap())
    private var users = listOf<JsonObject>()
    private var catalog = listOf<JsonObject>()
    private var metals = listOf<JsonObject>()
    private var mediaPaths = setOf<String>()
    private val placeholder by lazy { Backend::class.java.getResourceAsStream("media.png")!!.use { it.readBytes() } }
    private val rates = HashMap<String, Float>()
    private val accessTokens = HashMap<String, Session>()
    private val refreshTokens = HashMap<String, Long>()
    private val views = HashMap<Long, ArrayDeque<Long>>() // user id -> times of the counted opens
    private val random = SecureRandom()
    private val mediaKeys = setOf("photo", "car_photo", "photos", "brand_photo", "main_photo")
    private val userDataKeys = listOf("id", "phone", "name", "lastname", "birthday", "address", "email",
        "confirmed_email", "confirmed_account", "document", "last_enter", "profile_type", "sex", "main_photo")

    init {
        reset()
    }

    /** Starts the server once (daemon threads), sets malacat.base_url and returns the base URL. */
    @Synchronized
    fun start(): String {
        if (server != null) return baseUrl
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "malacat-backend").apply { isDaemon = true } }
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        // The server's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread { s.start() }.also { it.isDaemon = true; it.start() }.join()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}"
        System.setProperty("malacat.base_url", baseUrl)
        return baseUrl
    }

    /** Reloads backend.json and forgets tokens, counted views, the request log, the token lifetime and the reply delay. */
    @Synchronized
    fun reset() {
        val text = Backend::class.java.getResourceAsStream("backend.json")!!.use { it.readBytes().decodeToString() }
        val data = Json.parseToJsonElement(text).jsonObject
        settings = data.getValue("settings").jsonObject
        users = data.getValue("users").jsonArray.map { it.jsonObject }
        catalog = data.getValue("catalog").jsonArray.map { it.jsonObject }
        metals = data.getValue("metals").jsonArray.map { it.jsonObject }
        mediaPaths = (users + catalog).flatMap { mediaIn(it) }.toSet()
        rates.clear()
        metals.forEach { rates[it.str("code")] = it.getValue("rate").jsonPrimitive.content.toFloat() }
        listOf(accessTokens, refreshTokens, views).forEach { it.clear() }
        log.clear()
        tokenLifetimeSeconds = defaultLifetime
        replyDelayMs = 0
    }

    /** Bans the user with [phone] now: their next authenticated request answers banned_subscription. */
    @Synchronized
    fun ban(phone: String) {
        require(users.any { it.str("phone") == phone }) { "Unknown user $phone" }
        users = users.map { if (it.str("phone") == phone) JsonObject(it + ("banned" to JsonPrimitive(true))) else it }
    }

    /** Changes the current rate (per troy ounce) of XPD, XPT or XRH. */
    @Synchronized
    fun setRate(code: String, rate: Float) {
        require(code in rates) { "Unknown metal $code" }
        rates[code] = rate
    }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        log += ex.requestMethod + " " + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
        Thread.sleep(replyDelayMs)
        val reply = try {
            val params = parse(uri.rawQuery) + parse(ex.requestBody.readBytes().decodeToString())
            synchronized(this) {
                route(ex.requestMethod, uri.path, params, ex.requestHeaders.getFirst("Authorization"))
            }
        } catch (e: IllegalArgumentException) {
            fail(400, "invalid_request", "Solicitud mal formada")
        } catch (e: Exception) {
            fail(500, "server_error", "Error interno del servidor")
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
        val bytes = reply.bytes ?: reply.body?.toString()?.toByteArray() ?: ByteArray(0)
        if (reply.body != null) ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, p: Map<String, String>, auth: String?): Reply {
        if (method == "GET" && path.removePrefix("/") in mediaPaths)
            return Reply(200, null, mapOf("Content-Type" to "image/png"), placeholder)
        val expected = when {
            path in setOf("/api/auth/token", "/api/auth/refreshtoken", "/api/calculator/") -> "POST"
            path in setOf("/api/search/", "/api/catalyst", "/api/metals/") || path.startsWith("/api/users/") -> "GET"
            else -> return fail(404, "not_found", "Recurso no encontrado")
        }
        if (method != expected) return fail(405, "method_not_allowed", "Método no permitido")
        if (path == "/api/auth/token") return login(p)
        if (path == "/api/auth/refreshtoken") return refresh(p)
        val user = bearerUser(auth) ?: return Reply(401, null, mapOf("WWW-Authenticate" to "Bearer realm=\"malacat\""))
        if (user.bool("banned")) return banned()
        return when (path) {
            "/api/search/" -> {
                val text = p["ref"].orEmpty()
                Reply(200, JsonArray(catalog.filter { it.str("ref").contains(text, ignoreCase = true) }.map { withUrls(it) }))
            }
            "/api/catalyst" -> openItem(user, p["code"])
            "/api/metals/" -> metalPrices()
            "/api/calculator/" -> calculate(p)
            else -> {
                val id = path.removePrefix("/api/users/").toLongOrNull()
                val found = users.find { it.long("id") == id } ?: return fail(404, "not_found", "Usuario no encontrado")
                Reply(200, withUrls(JsonObject(userDataKeys.associateWith { found.getValue(it) })))
            }
        }
    }

    private fun login(p: Map<String, String>): Reply {
        val user = users.find { it.str("phone") == p["phone"] }
        if (user == null || user.str("password") != p["password"])
            return fail(400, "invalid_client", "Teléfono o contraseña incorrectos")
        if (user.bool("banned")) return banned()
        if (LocalDate.parse(user.str("subscription_until")).isBefore(LocalDate.now()))
            return fail(400, "invalid_grant", "La suscripción ha caducado", user.str("payment_code"))
        return Reply(200, issueTokens(user))
    }

    private fun refresh(p: Map<String, String>): Reply {
        val id = refreshTokens.remove(p["refresh_token"].orEmpty())
            ?: return fail(400, "invalid_client", "La sesión ya no es válida")
        return Reply(200, issueTokens(users.first { it.long("id") == id }))
    }

    private fun issueTokens(user: JsonObject): JsonObject {
        val id = user.long("id")
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = Session(id, System.currentTimeMillis() + tokenLifetimeSeconds * 1000)
        refreshTokens[refresh] = id
        return buildJsonObject {
            put("access_token", access)
            put("refresh_token", refresh)
            put("user_id", id)
            put("user_name", user.str("name") + " " + user.str("lastname"))
            put("user_photo", media(user.str("main_photo")))
            put("roles", user.getValue("roles"))
        }
    }

    private fun bearerUser(auth: String?): JsonObject? {
        val token = auth?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim() ?: return null
        val session = accessTokens[token] ?: return null
        if (session.expiresAt <= System.currentTimeMillis()) {
            accessTokens.remove(token)
            return null
        }
        return users.find { it.long("id") == session.userId }
    }

    /** An unpaid user may open free_views items per free_period_seconds; only found items count. */
    private fun openItem(user: JsonObject, code: String?): Reply {
        val item = catalog.find { it.str("code") == code }
        if (!user.bool("paid")) {
            val now = System.currentTimeMillis()
            val period = settings.long("free_period_seconds") * 1000
            val seen = views.getOrPut(user.long("id")) { ArrayDeque() }
            while (seen.isNotEmpty() && seen.first() <= now - period) seen.removeFirst()
            if (seen.size >= settings.long("free_views")) {
                val wait = ((seen.first() + period - now + 999) / 1000).coerceAtLeast(1)
                return Reply(402, buildJsonObject {
                    put("error", "payment_required")
                    put("error_description", "Ha agotado las consultas gratuitas; contrate un plan o espere")
                    put("viewAvailableInSeconds", wait)
                    put("payment_code", user.str("payment_code"))
                })
            }
            if (item != null) seen.addLast(now)
        }
        return Reply(200, JsonArray(listOfNotNull(item?.let { withUrls(it) })))
    }

    private fun metalPrices(): Reply {
        val now = LocalDateTime.now()
        return Reply(200, JsonArray(metals.map { m ->
            buildJsonObject {
                put("id", m.long("id"))
                put("title", m.str("title"))
                put("code", m.str("code"))
                put("rate", rates.getValue(m.str("code")))
                put("datetime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                put("normal_datetime", now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")))
            }
        }))
    }

    private fun calculate(p: Map<String, String>): Reply {
        val (kg, pd, pt, rh) = listOf("wg_kg", "pd", "pt", "rh").map { key ->
            p[key]?.trim()?.toDoubleOrNull()?.takeIf { it.isFinite() }
                ?: return fail(400, "invalid_request", "Valor numérico no válido: $key")
        }
        if (kg < 0 || listOf(pd, pt, rh).any { it !in 0.0..1.0 })
            return fail(400, "invalid_request", "El peso debe ser positivo y cada proporción estar entre 0 y 1")
        // Rates are per troy ounce (31.1035 g) and pd, pt, rh are the metals' shares of the weight:
        // cost = round(wg_kg * 1000 / 31.1035 * (pd * XPD + pt * XPT + rh * XRH))
        val perOunce = pd * rates.getValue("XPD") + pt * rates.getValue("XPT") + rh * rates.getValue("XRH")
        return Reply(200, buildJsonObject { put("cost", (kg * 1000 / 31.1035 * perOunce).roundToInt()) })
    }

    private fun banned() = fail(400, "banned_subscription", "La cuenta está bloqueada")

    private fun fail(status: Int, code: String, text: String, paymentCode: String? = null) =
        Reply(status, buildJsonObject {
            put("error", code)
            put("error_description", text)
            if (paymentCode != null) put("payment_code", paymentCode)
        })

    /** Media paths of the data file become absolute URLs on this server; "" becomes null. */
    private fun media(path: String): String? = if (path.isEmpty()) null else "$baseUrl/$path"

    /** The non-empty media paths under [e]. */
    private fun mediaIn(e: JsonElement, key: String? = null): List<String> = when (e) {
        is JsonObject -> e.flatMap { (k, v) -> mediaIn(v, k) }
        is JsonArray -> e.flatMap { mediaIn(it, key) }
        is JsonPrimitive -> if (key in mediaKeys && e.isString && e.content.isNotEmpty()) listOf(e.content) else emptyList()
    }

    private fun withUrls(e: JsonElement, key: String? = null): JsonElement = when (e) {
        is JsonObject -> JsonObject(e.mapValues { (k, v) -> withUrls(v, k) })
        is JsonArray -> JsonArray(e.map { withUrls(it, key) })
        is JsonPrimitive -> if (key in mediaKeys && e.isString) JsonPrimitive(media(e.content) ?: "") else e
    }

    private fun newToken(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also { random.nextBytes(it) })

    private fun parse(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val parts = it.split('=', limit = 2)
        URLDecoder.decode(parts[0], Charsets.UTF_8) to URLDecoder.decode(parts.getOrElse(1) { "" }, Charsets.UTF_8)
    }

    private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content
    private fun JsonObject.long(key: String) = getValue(key).jsonPrimitive.long
    private fun JsonObject.bool(key: String) = getValue(key).jsonPrimitive.boolean
}
