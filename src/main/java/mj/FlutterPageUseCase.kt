package mj

import config.ConfigData
import io.reactivex.Single
import javax.inject.Inject

/** The Flutter route of the product page for this region and language. */
class FlutterPageUseCase @Inject constructor(private val configData: ConfigData) {
    fun execute(): Single<String> = Single.fromCallable { "/${configData.region}/${configData.language}/product" }
}
