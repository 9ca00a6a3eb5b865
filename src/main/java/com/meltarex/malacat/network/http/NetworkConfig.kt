package com.meltarex.malacat.network.http

class NetworkConfig {
    companion object Shared {
        /**
         * No trailing slash, since every path below begins with "/". The system property
         * malacat.base_url points the app at another server, such as a stand-in on this machine.
         */
        val BASE_URL: String = System.getProperty("malacat.base_url") ?: "https://catalog-service.example"

        val TERMS_URI: String = "$BASE_URL/terms-of-use/"
        val PRIVACY_POLICY_URI: String = "$BASE_URL/privacy-policy/"
        val CONTACTS_URI: String = "$BASE_URL/contact-us/"
        /**
         * Ends with the query key, so the caller appends the uuid value directly with no
         * separator.
         */
        val SUBSCRIPTION_URI: String = "$BASE_URL/subscription/?uuid="

        val ACCESS_TOKEN_URI: String = "$BASE_URL/api/auth/token"
        val REFRESH_TOKEN_URI: String = "$BASE_URL/api/auth/refreshtoken"

        val CATALOG_SEARCH_URI: String = "$BASE_URL/api/search/"
        val CATALOG_ITEM_LOAD_URI: String = "$BASE_URL/api/catalyst"
        val METAL_PRICE_URI: String = "$BASE_URL/api/metals/"
        val CALCULATOR_URI: String = "$BASE_URL/api/calculator/"
        val USERS_URI: String = "$BASE_URL/api/users/"
    }
}
