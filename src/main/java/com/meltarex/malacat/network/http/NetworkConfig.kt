package com.meltarex.malacat.network.http

class NetworkConfig {
    companion object Shared {
        /**
         * No trailing slash, since every path below begins with "/".
         */
        const val BASE_URL: String = "https://catalog-service.example"

        const val TERMS_URI: String = "$BASE_URL/terms-of-use/"
        const val PRIVACY_POLICY_URI: String = "$BASE_URL/privacy-policy/"
        const val CONTACTS_URI: String = "$BASE_URL/contact-us/"
        /**
         * Ends with the query key, so the caller appends the uuid value directly with no
         * separator.
         */
        const val SUBSCRIPTION_URI: String = "$BASE_URL/subscription/?uuid="

        const val ACCESS_TOKEN_URI: String = "$BASE_URL/api/auth/token"
        const val REFRESH_TOKEN_URI: String = "$BASE_URL/api/auth/refreshtoken"

        const val CATALOG_SEARCH_URI: String = "$BASE_URL/api/search/"
        const val CATALOG_ITEM_LOAD_URI: String = "$BASE_URL/api/catalyst"
        const val METAL_PRICE_URI: String = "$BASE_URL/api/metals/"
        const val CALCULATOR_URI: String = "$BASE_URL/api/calculator/"
        const val USERS_URI: String = "$BASE_URL/api/users/"
    }
}
