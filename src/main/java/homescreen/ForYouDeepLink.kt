package homescreen

/** A "for you" deep link: its category and the gender after it, e.g. "/foryou_women". */
data class ForYouDeepLink(val category: String, val gender: String)
