package main

import com.quamenix.data.preferences.CommonPreferences
import config.ConfigData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/** The home's genders, from the configuration, and the one the user prefers. */
class HomeUseCase @Inject constructor(
    private val configData: ConfigData,
    private val commonPreferences: CommonPreferences
) {
    private val genders = BehaviorSubject.create<List<String>>()
    private var preferredPosition = -1

    /** Loads the genders once. */
    fun prepare() {
        if (!genders.hasValue()) genders.onNext(configData.genders)
    }

    /** Reads the preferred gender again. */
    fun sync() {
        preferredPosition = commonPreferences.getPreferredHomeGenderPosition()
    }

    fun observeGenders(): Observable<List<String>> = genders

    /** The preferred gender, or "" when none was chosen. */
    fun getPreferredGender(): Single<String> = Single.fromCallable {
        configData.genders.getOrNull(preferredPosition) ?: ""
    }
}
