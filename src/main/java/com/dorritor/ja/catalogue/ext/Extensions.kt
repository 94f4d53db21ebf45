package com.dorritor.ja.catalogue.ext

import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.catalogue.home.OrderAndPickParameter
import f6.StoreScenario

fun Fragment.requireAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

/** The order-and-pick bottom sheet the intent asks for, if any. */
fun Intent.bopBottomSheetData(): OrderAndPickParameter? = getParcelableExtra("showBopBottomSheet")

fun Intent.putSelectionScenario(scenario: StoreScenario): Intent = putExtra("scenario", scenario as Parcelable)

/** The size an image was requested at. */
data class RequestSize(val width: Int, val height: Int) : java.io.Serializable
