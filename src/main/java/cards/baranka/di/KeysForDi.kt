/*
 * String keys grouped in threes per service, one each for a header, an HTTP client and a Retrofit
 * instance; every value differs, so each key can name a separate object.
 */
package cards.baranka.di

object KeysForDi {
    const val LOGGING = "logging"
    const val JUMP_HEADER = "zalsaVelHeader"
    const val JUMP_CLIENT = "zalsaVelClient"
    const val JUMP_RETROFIT = "zalsaVelRetrofit"

    const val JUMP_HEADER_V2 = "jumpTaxiHeaderV2"
    const val JUMP_CLIENT_V2 = "jumpTaxiClientV2"
    const val JUMP_RETROFIT_V2 = "jumpTaxiRetrofitV2"
    
    const val JPROMO_HEADER = "jpromoHeader"
    const val JPROMO_CLIENT = "jpromoClient"
    const val JPROMO_RETROFIT = "jpromoRetrofit"
    
    const val GAS_STATIONS_HEADER = "gasStationsHeader"
    const val GAS_STATIONS_CLIENT = "gasStationsClient"
    const val GAS_STATIONS_RETROFIT = "gasStationsRetrofit"
}
