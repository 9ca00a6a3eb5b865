/*
 * String key names for the app's preference store, grouped by auth, user, role, catalog, metal
 * price and cart data. KMMPreference imports the auth, user and role keys to clear a session, and
 * its typed put and get methods take any of these names.
 */
package com.meltarex.malacat.context

object ContextKey {

    //auth
    const val ACCESS_TOKEN = "access_token"
    const val REFRESH_TOKEN = "refresh_token"
    const val IS_LOGGED_IN = "is_logged_in"

    //user
    const val USER_ID = "user_id"
    const val USER_AVATAR_URI = "user_avatar_uri"
    const val USER_PHONE = "user_phone"
    const val USER_NAME = "user_name"

    //roles
    const val IS_MANAGER = "is_manager"

    //catalog
    const val CATALOG_SEARCH_TEXT = "catalog_search_text"
    const val GO_TO_CATALOG = "go_to_catalog"

    /**
     * Each metal has a previous-price key, a current-price key and a state key, and the state key
     * is the bare metal name.
     */
    const val PLATINUM_PREVIOUS_PRICE = "platinum_previous_price"
    const val PLATINUM_CURRENT_PRICE = "platinum_current_price"
    const val PLATINUM_STATE = "platinum"

    const val PALLADIUM_PREVIOUS_PRICE = "palladium_previous_price"
    const val PALLADIUM_CURRENT_PRICE = "palladium_current_price"
    const val PALLADIUM_STATE = "palladium"

    const val RHODIUM_PREVIOUS_PRICE = "rhodium_previous_price"
    const val RHODIUM_CURRENT_PRICE = "rhodium_current_price"
    const val RHODIUM_STATE = "rhodium"

    /**
     * These stored names read yesterday and today, while the constants say previous and current.
     */
    const val METAL_PREVIOUS_PRICE_TIME = "yesterday_time"
    const val METAL_CURRENT_PRICE_TIME = "today_time"

    const val CART_ITEMS = "cart_items"
}
