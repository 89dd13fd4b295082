// Stand-in for the app's server (not the real one): a small HTTP server on this machine that answers
// from stubs/seed.json and keeps what it is sent in memory until it stops.
package com.talreRix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StubServer(port: Int) {
    private class Refused(val code: Int, message: String) : Exception(message)

    private val seed = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
    private val sessions = HashMap<String, JsonObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val form = (exchange.requestURI.rawQuery ?: "") + "&" + exchange.requestBody.reader().readText()
        val params = form.split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val body = JsonObject()
        var code = 200
        try {
            body.add("data", data(exchange.requestURI.path.trim('/'), params))
            body.addProperty("message", "OK")
        } catch (refused: Refused) {
            code = refused.code
            body.addProperty("message", refused.message)
        }
        body.addProperty("status", code)
        val bytes = body.toString().toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun list(name: String) = seed[name].asJsonArray.map { it.asJsonObject }

    private fun data(path: String, params: Map<String, String>): JsonElement {
        val token = params["session_token"].orEmpty()
        if (token.isNotEmpty() && token !in sessions) throw Refused(401, "Your session has expired")
        fun customer() = sessions[token] ?: throw Refused(401, "Please log in")
        fun listing() = list("listings").find { it["id"].asString == params["listing_id"] } ?: throw Refused(404, "No such listing")
        val answer = JsonArray()
        when (path) {
            "login" -> {
                val found = list("customers").find { it["email"].asString == params["email"] && it["password"].asString == params["password"] }
                    ?: throw Refused(401, "Wrong email or password")
                val newToken = UUID.randomUUID().toString()
                sessions[newToken] = found
                val person = JsonObject()
                for (key in listOf("id", "given_name", "family_name")) person.add(key, found[key])
                val login = JsonObject()
                login.addProperty("session_token", newToken)
                login.add("data", person)
                return login
            }
            "listing_details" -> answer.add(listing())
            "time_slots" -> return listing()["slots"]
            "book_slot" -> {
                customer()
                val slot = listing()["slots"].asJsonArray.map { it.asJsonObject }
                    .find { it["start_time"].asString == params["start_time"] && it["end_time"].asString == params["end_time"] }
                    ?: throw Refused(404, "No such time slot")
                if (!slot["available"].asBoolean) throw Refused(409, "This time slot is already booked")
                slot.addProperty("available", false)
            }
            "expert_packages" -> {
                val expert = params["expert_person_id"].orEmpty().ifEmpty { throw Refused(400, "Which expert's packages?") }
                list("packages").filter { it["expert_person_id"].asString == expert }.forEach(answer::add)
            }
            "my_packages" -> for (bought in customer()["packages"].asJsonArray) {
                val row = list("packages").first { it["id"] == bought.asJsonObject["package_id"] }.deepCopy()
                for ((key, value) in bought.asJsonObject.entrySet()) row.add(key, value)
                answer.add(row)
            }
            "buy_package" -> {
                val bought = list("packages").find { it["id"].asString == params["package_id"] } ?: throw Refused(404, "No such package")
                val purchase = JsonObject()
                purchase.add("package_id", bought["id"])
                for (left in listOf("sessions", "appointments", "courses")) purchase.add(left + "_left", bought[left + "_count"])
                purchase.addProperty("is_expired", false)
                customer()["packages"].asJsonArray.add(purchase)
            }
            else -> throw Refused(404, "No such request")
        }
        return answer
    }
}
